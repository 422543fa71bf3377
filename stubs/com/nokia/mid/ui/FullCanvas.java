/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves. It is not the
 * device's class: it only gives GolfCanvas a full-screen javax.microedition.lcdui.Canvas to extend.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can be added here; Nokia's FullCanvas throws instead.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
