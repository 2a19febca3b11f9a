package unnamed;

/**
 * Defaults to level 0, slot 0 and an empty name rather than null.
 */
public final class ScoreEntry {
    public byte level = 0;
    public byte slotIndex = 0;
    public String playerName = "";
}
