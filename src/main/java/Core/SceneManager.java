/*
 * Plays the game's sounds with the MIDP media API, one Player per row of SoundTable, created on
 * first use and kept until reset closes them all. play chooses the loop count and apply does the
 * playing, while enabled gates everything: apply returns at once when it is false, and turning it
 * off through setEnabled or toggle closes every player. pauseAll and resumeAll work as a pair: the
 * first stops the running players and marks them in paused, the second restarts only the marked
 * ones and clears every mark.
 */
package Core;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.SoundTable;

/**
 * Plays SoundTable's files: the music row loops, the others play once. Nothing plays while sound
 * is off.
 */
public final class SceneManager {
    public static SceneManager instance = new SceneManager();

    private boolean enabled;
    /**
     * Indexed by SoundTable row; the length is fixed from SoundTable.soundCount when the class
     * loads.
     */
    private final Player[] players = new Player[SoundTable.soundCount];
    /**
     * Marks the players that pauseAll stopped, so resumeAll does not start sounds that had already
     * ended.
     */
    private final boolean[] paused = new boolean[SoundTable.soundCount];

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Turning sound off stops whatever plays.
     */
    public void setEnabled(boolean on) {
        this.enabled = on;
        if (!on) {
            this.reset();
        }
    }

    /**
     * Turns sound off or on; turning it on starts the music when music is true.
     */
    public void toggle(boolean music) {
        this.setEnabled(!this.enabled);
        if (this.enabled && music) {
            this.play(SoundTable.musicIndex);
        }
    }

    public void play(int index) {
        // The music row loops for ever (-1) and any other row plays once;
        // play(SoundTable.musicIndex) becomes apply(musicIndex, -1).
        this.apply(index, index == SoundTable.musicIndex ? -1 : 1);
    }

    /**
     * Plays row index of SoundTable from its start, loopCount times (-1 for ever).
     */
    public void apply(int index, int loopCount) {
        if (!this.enabled) {
            return;
        }
        try {
            Player player = this.players[index];
            if (player == null) {
                String[] files = SoundTable.soundFiles[index];
                // soundMode picks column 0 or 1 of the row; an empty name there falls back to the
                // other column, 1 - soundMode.
                String file = files[SoundTable.soundMode].length() > 0 ? files[SoundTable.soundMode] : files[1 - SoundTable.soundMode];
                InputStream in = getClass().getResourceAsStream("/" + file);
                // The content type follows the extension: a .mid file is MIDI, anything else MPEG
                // audio.
                player = Manager.createPlayer(in, file.endsWith(".mid") ? "audio/midi" : "audio/mpeg");
                player.realize();
                this.players[index] = player;
            }
            // A running player is stopped before rewinding, so asking again restarts the sound
            // from its start.
            if (player.getState() == Player.STARTED) {
                player.stop();
            }
            player.setMediaTime(0);
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            System.out.println("Sound " + index + " fail " + e.toString());
        }
    }

    /**
     * Stops and drops every player.
     */
    public void reset() {
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] != null) {
                this.players[i].close();
                this.players[i] = null;
            }
            this.paused[i] = false;
        }
    }

    public void pauseAll() {
        for (int i = 0; i < this.players.length; i++) {
            try {
                if (this.players[i] != null && this.players[i].getState() == Player.STARTED) {
                    this.players[i].stop();
                    this.paused[i] = true;
                }
            } catch (Exception e) {
                System.out.println("Sound " + i + " fail " + e.toString());
            }
        }
    }

    public void resumeAll() {
        for (int i = 0; i < this.players.length; i++) {
            try {
                // A marked player restarts only while sound is still on; either way its mark is
                // cleared below.
                if (this.paused[i] && this.enabled) {
                    this.players[i].start();
                }
            } catch (Exception e) {
                System.out.println("Sound " + i + " fail " + e.toString());
            }
            this.paused[i] = false;
        }
    }
}
