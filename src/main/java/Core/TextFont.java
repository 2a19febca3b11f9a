/*
 * Pairs a Font with its cached line height; wrapText breaks a string into lines fitting a pixel
 * width by measuring a growing substring with the font until the next character would overflow.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * A font with its line height and word wrapping.
 */
public final class TextFont {
    public final Font font;
    public final int height;

    TextFont(Font font) {
        this.font = font;
        this.height = font.getHeight();
    }

    /**
     * Breaks text into lines no wider than width, at spaces where it can and at '\n' always.
     */
    public String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && text.charAt(end) != '\n'
                    && this.font.substringWidth(text, start, end - start + 1) <= width) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // A line cut for width goes back to its last space after start; a first character that
            // alone overflows still makes its own line, so the loop always advances.
            if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            } else if (end == start && text.charAt(end) != '\n') {
                end++;
            }
            lines.addElement(text.substring(start, end));
            start = end;
            // The space or newline at a break is dropped so that it starts no line.
            if (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
                start++;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
