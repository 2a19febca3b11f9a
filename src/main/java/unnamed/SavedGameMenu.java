/*
 * Lists the saved slots that the main menu read into MainMenu.savedSlots, one row per slot with a
 * positive level. Each row shows an icon and the player name, and a focus frame marks the selected
 * row. Fire or a tap on the selected row moves to screen 4, and back goes to screen 2. menuReady
 * is set once loading finishes, and the main menu's new-game choice clears it.
 */
package unnamed;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.SoftKeys;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SavedGameMenu extends BaseScreen {
    /**
     * Public and static, so the selection can be read outside this screen; loadResources resets it
     * to 0.
     */
    public static int selectedIndex = 0;
    public static boolean menuReady;
    private Image backgroundImage = null;
    private int itemHeight = 40;
    private int itemCount = 0;
    private Image loadGameIcon;
    private Image focusImage;
    private int topY = 0;
    private Image backImage = null;

    public final void loadResources() {
        // Counts entries with a positive level, starting from 0 for a new instance. paint indexes
        // savedSlots by row, which lines up because MainMenu stores only such entries.
        for (int i = 0; i < MainMenu.savedSlots.size(); ++i) {
            if (MainMenu.savedSlots.elementAt(i) != null &&
                    ((ScoreEntry) MainMenu.savedSlots.elementAt(i)).level > 0) {
                ++this.itemCount;
            }
        }

        System.out.println("numberOfItem:" + this.itemCount);

        try {
            System.out.println("Option Menu Init");
            this.backgroundImage = Image.createImage("/mainmenu.png");
            this.loadGameIcon = Image.createImage("/load_game.png");
            this.focusImage = Image.createImage("/focus.png");
            this.backImage = Image.createImage("/bt_back.png");
            selectedIndex = 0;
        } catch (IOException e) {
            System.out.println("Load image fail " + e.toString());
        }

        // Layout sits outside the try because it needs only itemCount, so it still runs if an
        // image fails to load.
        this.refreshLayout();
        menuReady = true;

        selectedIndex = 0;
    }

    public final void releaseResources() {
        this.backgroundImage = null;
        this.loadGameIcon = null;
        this.focusImage = null;
        this.backImage = null;
    }

    public final void layoutTouchButtons() {
        int backX;
        if (!DeviceScreen.hasTouch) {
            System.out.println("Dien thoai khong co touch");
            SoftKeys.registerButton(3, DeviceScreen.width - 70, DeviceScreen.height - 30, 70, 30, 1);
        } else {
            System.out.println("-- Dang ky TOUCH");
            SoftKeys.clearButtons();
            backX = DeviceScreen.height > 320 ? (DeviceScreen.height - 320) / 2 + 320 - 30 : DeviceScreen.height - 30;
            int backW = 70;
            int backH = 30;
            int backY = backX;
            backX = DeviceScreen.width > 240 ? (DeviceScreen.width - 240) / 2 + 240 : DeviceScreen.width;
            SoftKeys.registerButton(3, backX - backW, backY, backW, backH, 1);
        }
    }

    public final void pointerPressed(int x, int y, int states) {
        // Same horizontal span test as the options screen; the row is (y - topY) / 40, and rows
        // past itemCount are ignored.
        if (x >= DeviceScreen.width - this.backgroundImage.getWidth() >> 1 && x <= DeviceScreen.width + this.backgroundImage.getWidth() >> 1 && y >= this.topY && y <= this.topY + this.itemCount * this.itemHeight) {
            int inew = (y - this.topY) / this.itemHeight;
            System.out.println("inew:" + inew);
            if (inew == selectedIndex) {
                this.handleAction(18);
                return;
            }

            if (inew < this.itemCount) {
                selectedIndex = inew;
            }
        }

    }

    public final void refreshLayout() {
        // With three rows on a 320-pixel screen, topY = (320 - 120) / 2 = 100.
        this.topY = (DeviceScreen.height - this.itemCount * this.itemHeight) / 2;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        // The background is pinned to the top on screens under 304 pixels tall and centred
        // otherwise, as in the main menu.
        if (DeviceScreen.height < 304) {
            g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, 0, 17);
        } else {
            g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1, 3);
        }

        for (int i = 0; i < this.itemCount; ++i) {
            g.drawImage(this.loadGameIcon, DeviceScreen.width / 2 + 5, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
            // The name is drawn 40 pixels left of centre and 12 pixels below the row top, beside
            // the icon.
            drawText(g, ((ScoreEntry) MainMenu.savedSlots.elementAt(i)).playerName, DeviceScreen.width / 2 - 40, this.topY + i * this.itemHeight + 12, 0, 114692);
            if (i == selectedIndex) {
                g.drawImage(this.focusImage, DeviceScreen.width / 2 + 5, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
            }
        }
        SoftKeys.drawButton(g, 3, this.backImage);
    }

    public final void onSoftKey(int code, int x, int y) {
        if (code == 3) {
            this.handleAction(20);
        }

    }

    public final void handleAction(int action) {
        switch (action) {
            case 18: //fire
                // Fire needs a valid row, so with an empty list it does nothing.
                if (selectedIndex >= 0 && selectedIndex < this.itemCount) {
                    setScreen((short) 4);
                }
                break;
            case 12: //up
                // Wraps from the first row to the last. With no rows this leaves -1, and fire then
                // does nothing, since it needs a row.
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = this.itemCount - 1;
                }
                break;
            case 13: //down
                ++selectedIndex;
                if (selectedIndex >= this.itemCount) {
                    selectedIndex = 0;
                }
                break;
            case 20: //back
            case 17:
                setScreen((short) 2);
        }

    }
}
