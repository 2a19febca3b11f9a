package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The soft keys a screen registers: a rectangle pressed by touch, and the side (0 left, 1 right)
 * of the phone key that presses it on a keypad phone.
 */
public final class SoftKeys {
    static final int[] x = new int[8];
    static final int[] y = new int[8];
    private static final int[] w = new int[8];
    private static final int[] h = new int[8];
    private static final int[] side = new int[8];
    private static final boolean[] used = new boolean[8];

    public static void registerButton(int id, int x, int y, int w, int h, int side) {
        SoftKeys.x[id] = x;
        SoftKeys.y[id] = y;
        SoftKeys.w[id] = w;
        SoftKeys.h[id] = h;
        SoftKeys.side[id] = side;
        used[id] = true;
    }

    public static void clearButtons() {
        for (int i = 0; i < used.length; i++) {
            used[i] = false;
        }
    }

    /**
     * Draws the image centred on a registered button.
     */
    public static void drawButton(Graphics g, int id, Image image) {
        if (used[id] && image != null) {
            g.drawImage(image, x[id] + w[id] / 2, y[id] + h[id] / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    static int findAt(int px, int py) {
        for (int i = 0; i < used.length; i++) {
            if (used[i] && px >= x[i] && px < x[i] + w[i] && py >= y[i] && py < y[i] + h[i]) {
                return i;
            }
        }
        return -1;
    }

    static int findBySide(int s) {
        for (int i = 0; i < used.length; i++) {
            if (used[i] && side[i] == s) {
                return i;
            }
        }
        return -1;
    }
}
