/*
 * Holds and edits a short text from action codes. A screen forwards each code to keyPressed, which
 * acts only while focused is set, and onPointer sets or clears focus by whether a touch lands in
 * the rectangle from setBounds. paint draws the box, the text and, while focused, a blinking
 * cursor after the text; paint itself advances the blink counter, and keyPressed and reset restart
 * it so the cursor shows at once.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field for a player's name. Typed characters are the action codes above 20;
 * 16 deletes the last one.
 */
public final class NameField {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    /**
     * Border colour; the box is always filled white and the text drawn black.
     */
    private int colour;
    /**
     * Typing stops at this many characters; setText does not cut a longer text.
     */
    private int maxLength;
    private StringBuffer text;
    private int blink;

    public NameField(String text, int maxLength, int colour) {
        this.text = new StringBuffer(text);
        this.maxLength = maxLength;
        this.colour = colour;
    }

    public void setBounds(int x, int y, int width, int height, int colour) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.colour = colour;
    }

    /**
     * Restarts the cursor's blinking.
     */
    public void reset() {
        this.blink = 0;
    }

    public String getText() {
        return this.text.toString();
    }

    public void setText(String text) {
        this.text = new StringBuffer(text);
    }

    public void keyPressed(int code) {
        if (!this.focused) {
            return;
        }
        // Delete on an empty text does nothing.
        if (code == 16) {
            if (this.text.length() > 0) {
                this.text.setLength(this.text.length() - 1);
            }
        } else if (code > 20 && code >= ' ' && this.text.length() < this.maxLength) {
            // Only codes above 20 count as characters, which keeps the arrow, fire and soft-key
            // codes out of the text.
            this.text.append((char) code);
        }
        this.blink = 0;
    }

    /**
     * A touch inside the field focuses it, one outside leaves it.
     */
    public void onPointer(int px, int py) {
        this.focused = px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.colour);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        // Puts the text 7 px above the middle: a field at y 60 and 25 high draws its text at 72.
        int textY = this.y + this.height / 2 - 7;
        BaseScreen.drawText(g, this.getText(), this.x + 8, textY, 0, 0);
        // Visible for five paints and hidden for the next five.
        if (this.focused && this.blink++ % 10 < 5) {
            // The cursor sits just after the text's measured width.
            int cursorX = this.x + 8 + DeviceScreen.theme.textFont.font.stringWidth(this.getText());
            g.setColor(0);
            g.drawLine(cursorX, textY, cursorX, textY + DeviceScreen.theme.textFont.height);
        }
    }
}
