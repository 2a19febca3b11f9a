/*
 * Runs the title menu. loadResources checks the record store for a game to continue and for saved
 * slots, hides the matching rows, sizes the list and loads one normal and one focused image per
 * row. update first slides the rows in from both sides, even rows from the left edge and odd rows
 * from the right. After that it eases the list scroll toward the selected row, and paint draws the
 * visible rows through a clip. Key and touch input move the static selection, and fire maps that
 * selection back to a row, allowing for hidden rows, and switches screen; savedSlots is shared
 * with the saved-game screen.
 */
package unnamed;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.GMain;
import Core.InputHandler;
import Core.RecordStream;
import Core.SceneManager;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends BaseScreen {
    private Image backgroundImage = null;
    /**
     * Names come in pairs: index 2k is row k's normal image and 2k+1 its focused image. Pair 0 is
     * the continue row and pair 2 the load row, which paint may skip.
     */
    private final String[] fullItemNames = new String[]{"choitiep", "choitiep_0", "choimoi", "choimoi_0", "choilai", "choilai_0", "tuychon", "tuychon_0", "diemcao", "diemcao_0", "gamekhac", "gamekhac_0", "gioithieu", "gioithieu_0", "thoat", "thoat_0"};
    private final String[] reducedItemNames = new String[]{"choitiep", "choitiep_0", "choimoi", "choimoi_0", "choilai", "choilai_0", "tuychon", "tuychon_0", "diemcao", "diemcao_0", "gioithieu", "gioithieu_0", "thoat", "thoat_0"};

    /**
     * Built from whichever name list fullMenu selects, so it holds 16 or 14 images in the same
     * pair order; paint derives its row loop from this array's length.
     */
    private Image[] itemImages;

    /**
     * Static, so the selection survives when the screen object is rebuilt; it counts visible rows,
     * not name pairs.
     */
    private static int selectedItem = 0;
    /**
     * Pixel height of one row, used for layout, hit testing, painting and scrolling alike.
     */
    private int itemSpacing = 30;
    private int itemCount = 0;
    private int topY = 130;
    /**
     * 1 when the row is hidden and 0 when shown; ints so they can be subtracted straight from
     * counts and row indices.
     */
    private int hasNoContinue = 0;
    private int hasNoLoad = 0;
    /**
     * Horizontal centre of even rows; odd rows mirror it at width - menuX. It restarts at 0 on
     * each load and grows in update.
     */
    private int menuX;
    /**
     * Number of rows that fit below topY; fewer than itemCount when the list must scroll.
     */
    private int visibleCount;
    /**
     * Pixels the rows are shifted up, kept between 0 and scrollLimit by update.
     */
    private int scrollOffset = 0;
    private int scrollTarget = 0;
    private int scrollLimit = 0;
    private int scrollDelta;
    /**
     * Carries the leftover fraction of scrolling between frames, in sixteenths of a pixel.
     */
    private int scrollVelocity;
    /**
     * Holds only slots with a positive level, rebuilt by loadSavedGames and read by SavedGameMenu
     * for its rows.
     */
    public static Vector savedSlots;
    /**
     * When false the reduced name list is used and the row count drops by one.
     */
    public static boolean fullMenu;

    public final void loadResources() {
        // Created once and kept across loads, since loadSavedGames clears and refills it rather
        // than replacing it.
        if (savedSlots == null) {
            savedSlots = new Vector(3);
        }

        // Restarting at 0 replays the slide-in every time the menu loads.
        this.menuX = 0;

        // An IOException from any image load ends the method at that point and is dropped, so
        // later steps such as the remaining images or the layout do not run.
        try {
            System.out.println("MainMenu Init");
            this.backgroundImage = Image.createImage("/mainmenu.png");
            new GameSaver();
            RecordStream stream = DeviceScreen.canvas.recordStream;
            boolean flag;
            // If the store cannot be opened, no continue row is shown.
            if (stream.open(false)) {
                stream.seek(126, (byte) 4);
                byte b;
                // Any byte other than -1, 3 or 4 at that position counts as a game to continue.
                flag = (b = stream.readByte()) != -1 && b != 4 && b != 3;
            } else {
                flag = false;
            }

            boolean continueSaved = flag;

            if (!continueSaved) {
                System.out.println("khong co choi tiep");
                this.hasNoContinue = 1;
            } else {
                InGameMenu.gameStarted = true;
            }

            if (!loadSavedGames()) {
                System.out.println("ko load game ");
                this.hasNoLoad = 1;
            }

            // One row per name pair. Each hidden row lowers the count by one, and the reduced menu,
            // without the "gamekhac" row, by one more.
            this.itemCount = this.fullItemNames.length / 2 - this.hasNoContinue - this.hasNoLoad;
            // Example: reduced menu with both rows shown gives 8 - 0 - 0 - 1 = 7 rows, matching
            // the 14 reduced names split into pairs.
            if (!fullMenu) {
                this.itemCount -= 1;
            }

            System.out.println("numberOfItem:" + this.itemCount);
            // Must follow the count, because topY, visibleCount and scrollLimit are all derived
            // from itemCount.
            this.refreshLayout();
            // Images are loaded in name order, so indexes 2k and 2k+1 line up with paint's pair
            // lookups.
            if (fullMenu) {
                this.itemImages = new Image[this.fullItemNames.length];

                for (int i = 0; i < this.fullItemNames.length; ++i) {
                    if (this.fullItemNames[i] != null) {
                        this.itemImages[i] = Image.createImage("/menu_" + this.fullItemNames[i] + ".png");
                    }
                }
            } else {
                this.itemImages = new Image[this.reducedItemNames.length];

                for (int i = 0; i < this.reducedItemNames.length; ++i) {
                    if (this.reducedItemNames[i] != null) {
                        this.itemImages[i] = Image.createImage("/menu_" + this.reducedItemNames[i] + ".png");
                    }
                }
            }

            SceneManager.instance.apply(0, -1);
        } catch (IOException ignored) {
        }

    }

    /**
     * Reads three slots. For each slot it reads a level byte, a slotIndex byte and a name string, and
     * a negative byte or null name leaves the ScoreEntry default. It returns true if any kept slot
     * has a positive level.
     */
    private static boolean loadSavedGames() {
        new GameSaver();
        RecordStream stream = DeviceScreen.canvas.recordStream;
        if (stream.open(false)) {
            // Each of the three slots is read in turn from this position.
            stream.seek(1103, (byte) 4);
            // Cleared only after the store opens; if it cannot open, the previous entries stay and
            // decide the result.
            savedSlots.removeAllElements();

            for (int i = 0; i < 3; ++i) {
                byte value = stream.readByte();
                ScoreEntry entry = new ScoreEntry();
                if (value >= 0) {
                    entry.level = value;
                }

                if ((value = stream.readByte()) >= 0) {
                    entry.slotIndex = value;
                }

                String name;
                if ((name = stream.readString()) != null) {
                    entry.playerName = name;
                }

                System.out.println("i= " + i + " " + entry.slotIndex + " <> " + entry.level + " <=> " + entry.playerName);
                // Slots with level 0 or below are dropped, so SavedGameMenu can index rows
                // straight into the vector.
                if (entry.level > 0) {
                    savedSlots.addElement(entry);
                }
            }
        }

        // Entries added above all pass this test, so after a successful read the result is true
        // exactly when at least one slot was kept.
        for (int i = 0; i < savedSlots.size(); ++i) {
            ScoreEntry value;
            if ((value = (ScoreEntry) savedSlots.elementAt(i)) != null && value.level > 0) {
                return true;
            }
        }

        return false;
    }

    public final void releaseResources() {
        this.backgroundImage = null;

        for (int i = 0; i < 12; ++i) {
            this.itemImages[i] = null;
        }

        // Dropping the array lets the images be collected; loadResources builds a fresh one.
        this.itemImages = null;
    }

    /**
     * Centres the rows vertically but never above y 70. When centring would go higher, only the
     * rows that fit below 70 are visible and the rest scroll. Example: height 240 with 8 rows
     * gives (240 - 240) / 2 = 0, so topY becomes 70, visibleCount (240 - 70) / 30 = 5 and
     * scrollLimit 240 - 150 = 90.
     */
    public final void refreshLayout() {
        this.topY = (DeviceScreen.height - this.itemCount * this.itemSpacing) / 2;
        System.out.println("iTopPaint=" + this.topY);
        this.visibleCount = this.itemCount;
        if (this.topY < 70) {
            this.topY = 70;
            this.visibleCount = (DeviceScreen.height - this.topY) / this.itemSpacing;
        }

        System.out.println("iCountMenuShow:" + this.visibleCount + " numberOfItem:" + this.itemCount);
        this.scrollLimit = this.itemCount * this.itemSpacing - this.visibleCount * this.itemSpacing;
        if (this.scrollLimit < 0) {
            this.scrollLimit = 0;
        }

        // Scrolling restarts at the top after every layout change.
        this.scrollOffset = this.scrollTarget = 0;
        // menuX slides up to width/2 in update. This keeps it at the centre if the width
        // shrinks.
        if (this.menuX > DeviceScreen.width / 2) {
            this.menuX = DeviceScreen.width / 2;
        }

    }

    /**
     * Touches count only inside a column from originX + 24 to originX + 150 and within the visible
     * row band. The row comes from the scrolled position: with topY 70, scrollOffset 30 and y 100,
     * (100 - 70 + 30) / 30 = 2. A tap on the selected row fires it, a tap on another row only
     * selects it, and rows past itemCount are ignored.
     */
    public final void pointerPressed(int x, int y, int states) {
        if (x >= originX + 24 && x <= originX + 150 && y >= this.topY && y <= this.topY + this.visibleCount * this.itemSpacing) {
            int itemIndex;
            if ((itemIndex = (y - this.topY + this.scrollOffset) / this.itemSpacing) == selectedItem) {
                this.handleAction(18);
                return;
            }

            if (itemIndex < this.itemCount) {
                selectedItem = itemIndex;
            }
        }

    }

    /**
     * Fills the screen black and draws the background, pinned to the top (anchor 17, horizontal
     * centre and top) on screens under 304 pixels tall and centred (anchor 3) otherwise. Rows are
     * then drawn through a clip as wide as the background and as tall as visibleCount rows, so
     * rows scrolled out of the band are cut off.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        if (DeviceScreen.height < 304) {
            g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, 0, 17);
        } else {
            g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1, 3);
        }

        g.setClip(DeviceScreen.width / 2 - this.backgroundImage.getWidth() / 2, this.topY, this.backgroundImage.getWidth(), this.visibleCount * this.itemSpacing);
        // Row centres start half a spacing below topY and move up by scrollOffset.
        int itemY = this.topY + (this.itemSpacing >> 1) + -1 * this.scrollOffset;
        // count numbers visible rows the same way selectedItem and handleAction do; it advances
        // only when a row is drawn, so a hidden continue or load row leaves no gap.
        int count = 0;

        // i walks name pairs: the normal image sits at 2i and the focused image at 2i+1, which is
        // drawn over it when that row is selected.
        for (int i = 0; i < this.itemImages.length / 2; ++i) {
            // Even visible rows are centred at menuX and odd rows at width - menuX, so during the
            // slide-in they enter from opposite edges and meet at width / 2.
            if (count % 2 == 0) {
                if (i == 0) {
                    if (this.hasNoContinue == 0) {
                        g.drawImage(this.itemImages[i << 1], this.menuX, itemY, 3);
                        if (selectedItem == count) {
                            g.drawImage(this.itemImages[(i << 1) + 1], this.menuX, itemY, 3);
                        }

                        itemY += this.itemSpacing;
                        ++count;
                    }
                } else if (i == 2) {
                    if (this.hasNoLoad == 0) {
                        g.drawImage(this.itemImages[i << 1], this.menuX, itemY, 3);
                        if (selectedItem == count) {
                            g.drawImage(this.itemImages[(i << 1) + 1], this.menuX, itemY, 3);
                        }

                        itemY += this.itemSpacing;
                        ++count;
                    }
                } else {
                    g.drawImage(this.itemImages[i << 1], this.menuX, itemY, 3);
                    if (selectedItem == count) {
                        g.drawImage(this.itemImages[(i << 1) + 1], this.menuX, itemY, 3);
                    }

                    itemY += this.itemSpacing;
                    ++count;
                }
            } else if (i == 0) {
                if (this.hasNoContinue == 0) {
                    g.drawImage(this.itemImages[i << 1], DeviceScreen.width - this.menuX, itemY, 3);
                    if (selectedItem == count) {
                        g.drawImage(this.itemImages[(i << 1) + 1], DeviceScreen.width - this.menuX, itemY, 3);
                    }

                    itemY += this.itemSpacing;
                    ++count;
                }
            } else if (i == 2) {
                if (this.hasNoLoad == 0) {
                    g.drawImage(this.itemImages[i << 1], DeviceScreen.width - this.menuX, itemY, 3);
                    if (selectedItem == count) {
                        g.drawImage(this.itemImages[(i << 1) + 1], DeviceScreen.width - this.menuX, itemY, 3);
                    }

                    itemY += this.itemSpacing;
                    ++count;
                }
            } else {
                g.drawImage(this.itemImages[i << 1], DeviceScreen.width - this.menuX, itemY, 3);
                if (selectedItem == count) {
                    g.drawImage(this.itemImages[(i << 1) + 1], DeviceScreen.width - this.menuX, itemY, 3);
                }

                itemY += this.itemSpacing;
                ++count;
            }
        }

    }

    /**
     * Until menuX reaches width / 2 it advances 10 pixels per call and scrolling waits. It stops
     * at the first step not below width / 2, for example 130 for width 250.
     */
    public final void update() {
        if (this.menuX < DeviceScreen.width / 2) {
            this.menuX += 10;
        } else {
            // The target would put the selected row's top at mid-screen; it may fall outside
            // 0..scrollLimit, which the clamps below correct.
            this.scrollTarget = this.topY + this.itemSpacing * selectedItem - DeviceScreen.height / 2;
            // Nothing scrolls when all rows fit.
            if (this.scrollLimit > 0 && this.scrollOffset != this.scrollTarget) {
                // Eases in 1/16-pixel fixed point: the gap times 4 is added to the velocity, whole
                // pixels (velocity >> 4) move the offset, and the low 4 bits carry over. From
                // offset 0 to target 90, velocity 360 moves 22 and keeps 8; then the gap of 68
                // gives 272 + 8 = 280, which moves 17 to reach 39. Each step covers about a
                // quarter of the gap.
                this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
                this.scrollVelocity += this.scrollDelta;
                this.scrollOffset += this.scrollVelocity >> 4;
                this.scrollVelocity &= 15;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }

                if (this.scrollOffset > this.scrollLimit) {
                    this.scrollOffset = this.scrollLimit;
                }
            }

        }
    }

    /**
     * Up and down wrap around the visible rows, from 0 to itemCount - 1.
     */
    public final void handleAction(int action) {
        switch (action) {
            case 12: //up
                if (selectedItem > 0) {
                    --selectedItem;
                } else {
                    selectedItem = this.itemCount - 1;
                }
                break;
            case 13: //down
                if (selectedItem < this.itemCount - 1) {
                    ++selectedItem;
                } else {
                    selectedItem = 0;
                }
                break;
            case 18: //fire
                // A row's index drops by one for each hidden row before it, so each test adds back
                // (1 - flag). Full menu with both rows shown: continue 0, new 1, load 2, options
                // 3, high score 4, the "gamekhac" row 5, help 6, exit 7. With continue hidden, row
                // 0 fails the first test and matches new. With load hidden, the load test equals
                // new's index, but new is tested first and wins.
                if (selectedItem >= 0) {
                    if (fullMenu) {
                        if (selectedItem == 0 && this.hasNoContinue == 0) {
                            System.out.println("Continue");
                            setScreen((short) 4);
                        } else if (selectedItem == 0 + (1 - this.hasNoContinue)) {
                            System.out.println("New");
                            InGameMenu.gameStarted = false;
                            SavedGameMenu.menuReady = false;
                            setScreen((short) 5);
                        } else if (selectedItem == 0 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                            System.out.println("Load game");
                            InGameMenu.gameStarted = false;
                            setScreen((short) 16);
                        } else if (selectedItem == 1 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                            System.out.println("Option ");
                            setScreen((short) 7);
                        } else if (selectedItem == 2 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                            System.out.println("high score ");
                            setScreen((short) 8);
                        } else if (selectedItem == 3 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                            SceneManager.instance.reset();
                            System.out.println(" IGP  ");
                            setScreen((short) 9);
                        } else if (selectedItem == 4 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                            System.out.println("help ");
                            setScreen((short) 10);
                        } else if (selectedItem == 5 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                            System.out.println("exit ");
                            GMain.instance.destroyApp(true);
                        }
                    } else if (selectedItem == 0 && this.hasNoContinue == 0) {
                        System.out.println("Continue");
                        setScreen((short) 4);
                    } else if (selectedItem == 0 + (1 - this.hasNoContinue)) {
                        System.out.println("New");
                        InGameMenu.gameStarted = false;
                        SavedGameMenu.menuReady = false;
                        setScreen((short) 5);
                    } else if (selectedItem == 0 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                        System.out.println("Load game");
                        InGameMenu.gameStarted = false;
                        setScreen((short) 16);
                    } else if (selectedItem == 1 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                        System.out.println("Option ");
                        setScreen((short) 7);
                    } else if (selectedItem == 2 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                        System.out.println("high score ");
                        setScreen((short) 8);
                    } else if (selectedItem == 3 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                        System.out.println("help ");
                        setScreen((short) 10);
                    } else if (selectedItem == 4 + (1 - this.hasNoContinue) + (1 - this.hasNoLoad)) {
                        System.out.println("exit ");
                        GMain.instance.destroyApp(true);
                    }

                    // Input is cleared after every fire, whether or not a row matched.
                    InputHandler.clearKeys();
                }
        }

    }

    // Builds an encrypted token from the timing, score and level data plus the given payload, with
    // the key of the JAD attribute Score-Key
    public static String buildEncryptedToken(String jsonData, int score) {
        // Fields are joined with commas and then with the payload and score by "|"; for score 500
        // at level 3 this gives "now,start,500,3|payload|500".
        String infoData = System.currentTimeMillis() + "," + GameScreen.startTime + "," + score + "," + GameScreen.level;
        String plainText = infoData + "|" + jsonData + "|" + score;
        String key = GMain.instance.getAppProperty("Score-Key");
        BlockCipher blockCipher = new BlockCipher(key != null ? key.getBytes() : null);
        byte[] encryptedData = blockCipher.encrypt(plainText.getBytes());
        return new String(encryptedData);
    }
}
