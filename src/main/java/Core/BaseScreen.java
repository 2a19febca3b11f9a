package Core;

import javax.microedition.lcdui.Graphics;

import unnamed.StateFactory;

/**
 * A screen of the game. The engine calls the hooks below on the current screen; each screen
 * overrides those it needs.
 */
public abstract class BaseScreen {
    /** The id StateFactory built this screen for. */
    public short state;
    /** The screen that openScreen left, kept to return to. */
    public BaseScreen previousScreen;
    /** The centred view of at most 240x320 pixels. */
    public int originX;
    public int originY;
    public int width;
    public int height;

    final void layoutView() {
        this.width = Math.min(240, DeviceScreen.width);
        this.height = Math.min(320, DeviceScreen.height);
        this.originX = (DeviceScreen.width - this.width) / 2;
        this.originY = (DeviceScreen.height - this.height) / 2;
    }

    public void loadResources() {
    }

    public void releaseResources() {
    }

    public void layoutTouchButtons() {
    }

    public void refreshLayout() {
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void handleAction(int code) {
    }

    public void onSoftKey(int id, int x, int y) {
    }

    public void pointerPressed(int x, int y, int id) {
    }

    public void onPointerDragged(int x, int y, int id) {
    }

    public void handlePointerReleased(int id, int x, int y) {
    }

    /**
     * Replaces the current screen with a new screen of this id.
     */
    public static void setScreen(short id) {
        BaseScreen next = StateFactory.createState(id);
        next.state = id;
        DeviceScreen.canvas.setScreen(next, true);
    }

    /**
     * Opens a new screen of this id over this one, which it can return to.
     */
    public final void openScreen(short id) {
        BaseScreen next = StateFactory.createState(id);
        next.state = id;
        next.previousScreen = this;
        DeviceScreen.canvas.setScreen(next, true);
    }

    private static int anchor(int anchor) {
        return Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT);
    }

    /**
     * Draws text in the text font; anchor 0 is left, 1 right and 2 centre.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int colour) {
        g.setFont(DeviceScreen.theme.textFont.font);
        g.setColor(colour);
        g.drawString(text, x, y, anchor(anchor));
    }

    /**
     * Draws text in the title font.
     */
    public static void drawLabel(Graphics g, String text, int x, int y, int anchor, int colour) {
        g.setFont(DeviceScreen.theme.titleFont.font);
        g.setColor(colour);
        g.drawString(text, x, y, anchor(anchor));
    }

    /**
     * Draws text in the text font with a black outline.
     */
    public static void drawTextOutlined(Graphics g, String text, int x, int y, int anchor, int colour) {
        drawText(g, text, x - 1, y, anchor, 0);
        drawText(g, text, x + 1, y, anchor, 0);
        drawText(g, text, x, y - 1, anchor, 0);
        drawText(g, text, x, y + 1, anchor, 0);
        drawText(g, text, x, y, anchor, colour);
    }
}
