import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point.
 */
public class GolfDrive extends MIDlet {
    public Display display;        // Display instance
    public GolfCanvas canvas = null; // Game canvas

    /** Initializes display and creates the game canvas. */
    public GolfDrive() {
        this.display = Display.getDisplay(this);
        this.canvas = new GolfCanvas(this);
    }

    /** Updates the canvas and displays it. */
    protected void startApp() {
        // The canvas advances one tick before it is shown, so the first frame drawn is already
        // updated.
        this.canvas.onTick();
        this.display.setCurrent(this.canvas);
    }

    /** Pause hook (not used). */
    protected void pauseApp() {
    }

    /** Destroy hook. */
    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /** Exit the game. */
    public void exitGame() {
        // exitGame calls notifyDestroyed twice, once here through destroyApp and once on the next
        // line.
        destroyApp(true);
        notifyDestroyed();
    }
}
