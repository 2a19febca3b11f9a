package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen game canvas and the display facts. It runs the game loop, turns keys and
 * touches into the current screen's hooks and switches the screens.
 */
public final class DeviceScreen extends Canvas implements Runnable {
    public static int width;
    public static int height;
    public static boolean hasTouch;
    public static DeviceScreen canvas;
    public static Theme theme;

    /** Milliseconds a tick of the game loop lasts. */
    private static final int TICK = 50;

    public BaseScreen currentScreen;
    public RecordStream recordStream = new RecordStream();
    volatile boolean running = true;
    /** While the keyboard is shown the phone keys type characters instead of moving. */
    private boolean keyboardShown;
    private int pointerSoftKey = -1;
    private final Object lock = new Object();

    DeviceScreen() {
        setFullScreenMode(true);
        canvas = this;
        width = getWidth();
        height = getHeight();
        hasTouch = hasPointerEvents();
        String version = GMain.instance.getAppProperty("MIDlet-Version");
        theme = new Theme(version != null ? version : "1.0", System.getProperty("microedition.platform"));
    }

    /**
     * Makes next the current screen. The screen it replaces is released unless next returns to
     * it; load is false for a screen that kept its resources.
     */
    public void setScreen(BaseScreen next, boolean load) {
        synchronized (this.lock) {
            if (this.currentScreen != null && this.currentScreen != next.previousScreen) {
                this.currentScreen.releaseResources();
            }
            this.currentScreen = next;
            next.layoutView();
            if (load) {
                next.loadResources();
            }
            SoftKeys.clearButtons();
            next.layoutTouchButtons();
        }
    }

    public void showKeyboard() {
        this.keyboardShown = true;
    }

    public void hideKeyboard() {
        this.keyboardShown = false;
    }

    public void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            synchronized (this.lock) {
                if (this.currentScreen != null) {
                    this.currentScreen.update();
                }
            }
            repaint();
            serviceRepaints();
            long wait = TICK - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        synchronized (this.lock) {
            if (this.currentScreen != null) {
                g.setClip(0, 0, width, height);
                this.currentScreen.paint(g);
            }
        }
    }

    protected void sizeChanged(int w, int h) {
        synchronized (this.lock) {
            width = w;
            height = h;
            if (this.currentScreen != null) {
                this.currentScreen.layoutView();
                this.currentScreen.refreshLayout();
            }
        }
    }

    /**
     * The action code of a key: 12-15 the arrows, 16 delete, 18 fire, 19 and 20 the soft keys, any
     * other positive code a typed character; 0 for a key with no action.
     */
    private int toAction(int keyCode) {
        if (keyCode == -6) {
            return 19;
        } else if (keyCode == -7) {
            return 20;
        } else if (keyCode == -8) {
            return 16;
        }
        int gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        if (keyCode > 0 && (this.keyboardShown || gameAction == 0)) {
            return keyCode;
        }
        switch (gameAction) {
            case UP:
                return 12;
            case DOWN:
                return 13;
            case LEFT:
                return 14;
            case RIGHT:
                return 15;
            case FIRE:
                return 18;
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        synchronized (this.lock) {
            int code = this.toAction(keyCode);
            // A soft key that a screen registered for this side of the phone presses that button.
            int id = code == 19 ? SoftKeys.findBySide(0) : code == 20 ? SoftKeys.findBySide(1) : -1;
            if (id >= 0) {
                this.currentScreen.onSoftKey(id, SoftKeys.x[id], SoftKeys.y[id]);
            } else if (code != 0) {
                InputHandler.pressKey(code);
                InputHandler.handleCommand(code);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        synchronized (this.lock) {
            InputHandler.releaseKey(this.toAction(keyCode));
        }
    }

    protected void pointerPressed(int x, int y) {
        synchronized (this.lock) {
            this.pointerSoftKey = SoftKeys.findAt(x, y);
            if (this.pointerSoftKey >= 0) {
                this.currentScreen.onSoftKey(this.pointerSoftKey, x, y);
            } else {
                this.currentScreen.pointerPressed(x, y, -1);
            }
        }
    }

    protected void pointerDragged(int x, int y) {
        synchronized (this.lock) {
            this.currentScreen.onPointerDragged(x, y, this.pointerSoftKey);
        }
    }

    protected void pointerReleased(int x, int y) {
        synchronized (this.lock) {
            this.currentScreen.handlePointerReleased(SoftKeys.findAt(x, y), x, y);
        }
    }
}
