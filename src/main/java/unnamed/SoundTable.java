package unnamed;

//-----------------------------------------------------------------------------
// SOUND TABLE
// Table of all sound resource file names.
//-----------------------------------------------------------------------------
public final class SoundTable {

    // Format: { "filename.mid", "filename.mp3" }
    public static final String[][] soundFiles = {
        {"background.mid","background.mp3"},
        {"","shot.mp3"},
        {"explosion.mid","explosion.mp3"},
        {"items.mid","items.mp3"},
        {"newlevel.mid","newlevel.mp3"},
        {"click.mid","click.mp3"}
    };
    
    // Derived table size
    public static final byte soundCount = (byte) soundFiles.length;

    // Global state
    public static byte musicIndex = 0;
    /**
     * Both indices select rows of soundFiles and must stay below soundCount, which is 6.
     */
    public static byte sfxIndex   = 1;
    public static byte soundMode  = 0;
}
