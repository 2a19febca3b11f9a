package Core;

import javax.microedition.lcdui.Font;

/**
 * The game's version and id and the fonts the screens draw their texts with.
 */
public final class Theme {
    public String version;
    public String id;
    public TextFont textFont = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    public TextFont titleFont = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

    Theme(String version, String id) {
        this.version = version;
        this.id = id;
    }
}
