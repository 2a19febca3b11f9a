package Core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: shows the game canvas with screen 0.
 */
public class GMain extends MIDlet {
    public static GMain instance;
    private DeviceScreen canvas;

    public GMain() {
        instance = this;
    }

    protected void startApp() {
        if (this.canvas == null) {
            this.canvas = new DeviceScreen();
            Display.getDisplay(this).setCurrent(this.canvas);
            BaseScreen.setScreen((short) 0);
            new Thread(this.canvas).start();
        }
    }

    protected void pauseApp() {
    }

    /**
     * Stops the game loop and the sounds, then ends the program.
     */
    public void destroyApp(boolean unconditional) {
        if (this.canvas != null) {
            this.canvas.running = false;
        }
        SceneManager.instance.reset();
        notifyDestroyed();
    }
}
