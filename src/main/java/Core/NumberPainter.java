package Core;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's numbers: coins, level, lives and scores.
 */
public final class NumberPainter {
    /**
     * anchor is a Graphics anchor; 0 stands for TOP | LEFT.
     */
    public static void drawNumber(Graphics g, int number, int x, int y, int anchor) {
        g.setFont(DeviceScreen.theme.titleFont.font);
        g.setColor(0xFFFFFF);
        g.drawString(String.valueOf(number), x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
