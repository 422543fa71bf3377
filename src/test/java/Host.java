import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GolfDrive in MicroEmulator's headless launcher, once per JVM, and drives canvases. */
final class Host {
    private static GolfDrive midlet;
    private static Image screen;

    static synchronized GolfDrive start() {
        if (midlet == null) {
            // --usesystemclassloader loads the MIDlet through the test's class loader, so the cast
            // below and reads of its fields work; the device is 640 by 360.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "640", "360", "GolfDrive"});
            midlet = (GolfDrive) MIDletBridge.getCurrentMIDlet();
            // An off-screen image that frame paints into.
            screen = Image.createImage(640, 360);
        }
        return midlet;
    }

    /** A canvas of the running MIDlet that the host does not show, so only the test paints it. */
    static GolfCanvas canvas(int screenState) {
        GolfCanvas canvas = new GolfCanvas(start());
        canvas.screenState = (short) screenState;
        return canvas;
    }

    static void frame(GolfCanvas canvas) {
        // Each paint runs one frame of the game's logic.
        canvas.paint(screen.getGraphics());
    }

    static void key(GolfCanvas canvas, int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Sets one of GolfCanvas's private static clock fields. */
    static void setClock(String name, long value) throws Exception {
        Field field = GolfCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(null, value);
    }
}
