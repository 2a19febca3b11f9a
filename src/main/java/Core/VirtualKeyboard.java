/*
 * An on-screen keyboard of four rows on a grid whose pitch is keyWidth plus gap, each row centred
 * within a ten-key span and the last row a single space bar five keys wide. press maps a touch to
 * a row and column by dividing by the pitch, remembers that key for highlighting until release and
 * hands its character, or 16 for the backspace key, to the current screen through
 * InputHandler.handleCommand. paint walks the same geometry, so drawn keys and touched keys agree.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen keyboard of a touch screen. A pressed key types through
 * InputHandler.handleCommand, as a phone key does.
 */
public final class VirtualKeyboard {
    /**
     * The '\b' key is drawn as "<" and types the delete code 16.
     */
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm\b", " "};
    private int left = -1;
    private int top = -1;
    private int keyWidth = 22;
    private int keyHeight = 24;
    private int gap = 2;
    private boolean lowerCase = true;
    private int pressedRow = -1;
    private int pressedColumn = -1;

    /**
     * left and top of -1 centre the keyboard across the display and put it below the middle.
     */
    public void configure(int left, int top, boolean lowerCase) {
        this.left = left;
        this.top = top;
        this.lowerCase = lowerCase;
    }

    /**
     * Values of -1 keep the current setting.
     */
    public void setLayout(int left, int keyWidth, int keyHeight, int top, byte gap) {
        if (left != -1) {
            this.left = left;
        }
        if (keyWidth != -1) {
            this.keyWidth = keyWidth;
        }
        if (keyHeight != -1) {
            this.keyHeight = keyHeight;
        }
        if (top != -1) {
            this.top = top;
        }
        // Unlike the other values, gap has no keep-current value and is always replaced.
        this.gap = gap;
    }

    private int rowLeft(int row) {
        // Centres a row in the ten-key span: with keyWidth 22 and gap 2 the pitch is 24, the span
        // 240 and the nine-key row 216 wide, so that row starts 12 px in.
        int rowWidth = row == 3 ? 5 * (this.keyWidth + this.gap) : ROWS[row].length() * (this.keyWidth + this.gap);
        return (this.left == -1 ? (DeviceScreen.width - 10 * (this.keyWidth + this.gap)) / 2 : this.left)
                + (10 * (this.keyWidth + this.gap) - rowWidth) / 2;
    }

    private int keyTop() {
        // By default the keys start 20 px below the middle of the display.
        return this.top == -1 ? DeviceScreen.height / 2 + 20 : this.top;
    }

    private int keyWidth(int row) {
        // The space bar spans five pitches less one gap: 5 * 24 - 2 = 118 px with the defaults.
        return row == 3 ? 5 * (this.keyWidth + this.gap) - this.gap : this.keyWidth;
    }

    /**
     * Types the key under (x, y), if any.
     */
    public void press(int x, int y) {
        // Division truncates toward zero, so a touch up to one pitch above the keys would give row
        // 0; the y check below rejects it.
        int row = (y - this.keyTop()) / (this.keyHeight + this.gap);
        if (y < this.keyTop() || row >= ROWS.length) {
            return;
        }
        // The same truncation is why x is checked against the row's left edge; the space row has
        // one wide column.
        int column = (x - this.rowLeft(row)) / (this.keyWidth(row) + this.gap);
        if (x < this.rowLeft(row) || column >= ROWS[row].length()) {
            return;
        }
        this.pressedRow = row;
        this.pressedColumn = column;
        char key = ROWS[row].charAt(column);
        // With lowerCase false the letter is sent in upper case.
        InputHandler.handleCommand(key == '\b' ? 16 : this.lowerCase ? key : Character.toUpperCase(key));
    }

    public void release() {
        this.pressedRow = -1;
        this.pressedColumn = -1;
    }

    public void paint(Graphics g) {
        for (int row = 0; row < ROWS.length; row++) {
            for (int column = 0; column < ROWS[row].length(); column++) {
                int kx = this.rowLeft(row) + column * (this.keyWidth(row) + this.gap);
                int ky = this.keyTop() + row * (this.keyHeight + this.gap);
                boolean pressed = row == this.pressedRow && column == this.pressedColumn;
                g.setColor(pressed ? 0xFFCC00 : 0xDDDDDD);
                g.fillRect(kx, ky, this.keyWidth(row), this.keyHeight);
                g.setColor(0x333333);
                g.drawRect(kx, ky, this.keyWidth(row) - 1, this.keyHeight - 1);
                char key = ROWS[row].charAt(column);
                // The space bar is labelled with underscores.
                String label = key == '\b' ? "<" : key == ' ' ? "___" : String.valueOf(this.lowerCase ? key : Character.toUpperCase(key));
                BaseScreen.drawText(g, label, kx + this.keyWidth(row) / 2, ky + 4, 2, 0);
            }
        }
    }
}
