/*
 * Runs the in-game pause menu: five image rows that resume the game, toggle sound, save and switch
 * to screen 2, save into a named slot, or save and quit. loadResources loads the images, pauses
 * the scene manager and calls refreshLayout, which places the rows, the name field and the
 * keyboard. Each frame update eases the scroll towards the selected row and paint draws the rows,
 * plus the name entry overlay while nameEditing is set. Key codes go through handleAction, taps
 * through pointerPressed, and soft keys through onSoftKey into handleAction. While a name is being
 * entered, input is routed to the NameField and VirtualKeyboard instead of the rows.
 */
package unnamed;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.GMain;
import Core.NameField;
import Core.RecordStream;
import Core.SceneManager;
import Core.SoftKeys;
import Core.VirtualKeyboard;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Row i draws menuImages[2i] normally and menuImages[2i+1] over it when selected, so the rows'
 * behaviour in handleAction depends on this index order.
 */
public final class InGameMenu extends BaseScreen {
    private Image backgroundImage = null;
    /**
     * One pair of names per row, in row order, normal image first; loadResources loads each as
     * /menu_<name>.png.
     */
    private final String[] menuImageNames = { "choitiep", "choitiep_0", "amthanh", "amthanh_0", "vemenu", "vemenu_0", "savegame", "savegame_0", "thoatgame", "thoatgame_0" };
    private Image[] menuImages = new Image[menuImageNames.length];
    /**
     * Indices 0 and 1 are drawn when sound is off (normal, selected), 2 and 3 when the scene
     * manager reports it enabled.
     */
    private Image[] soundImages = null;
    /**
     * Kept within 0..itemCount-1 by the wrap-around in handleAction and the row bound check in
     * pointerPressed.
     */
    private byte selectedIndex = 0;
    private byte itemHeight = 30;
    private byte itemCount = 5;
    /**
     * Top edge of the first row before scrolling, computed by refreshLayout.
     */
    private short menuTop = 0;
    /**
     * Set to true each time this menu loads and when row 2 is chosen; nothing in this class clears
     * it.
     */
    public static boolean gameStarted;
    /**
     * scrollOffset is the current upward shift of the rows in pixels, held in 0..scrollLimit by
     * update; scrollTarget is the value update eases it towards.
     */
    private int scrollOffset = 0;
    private int scrollTarget = 0;
    private int scrollLimit = 0;
    /**
     * scrollVelocity carries a 4-bit fixed-point remainder from one frame to the next; scrollAccel
     * is only a per-frame temporary.
     */
    private int scrollAccel;
    private int scrollVelocity;
    private int visibleItems;
    /**
     * gameSaved blocks a second slot save until loadResources resets it; nameEditing switches
     * painting and input to the name entry.
     */
    private boolean gameSaved;
    private boolean nameEditing;
    private Image saveButtonImage = null;
    private Image cancelButtonImage = null;
    private Image backButtonImage = null;
    private NameField nameField;
    private VirtualKeyboard keyboard;

    @Override
    public final void loadResources() {
        // If any load throws, the images after it and the keyboard stay unset; refreshLayout still
        // creates the keyboard and name field when they are null.
        try {
            System.out.println("InGameMenu Init");
            this.backgroundImage = Image.createImage("/mainmenu.png");
            this.soundImages = new Image[4];
            this.soundImages[0] = Image.createImage("/menu_amthanhtat.png");
            this.soundImages[1] = Image.createImage("/menu_amthanhtat_0.png");
            this.soundImages[2] = Image.createImage("/menu_amthanhbat.png");
            this.soundImages[3] = Image.createImage("/menu_amthanhbat_0.png");
            this.menuImages = new Image[this.menuImageNames.length];
            System.out.println("imgmenu:" + this.menuImages.length);
            for (int i = 0; i < this.menuImages.length; ++i) {
                this.menuImages[i] = Image.createImage("/menu_" + this.menuImageNames[i] + ".png");
            }
            this.cancelButtonImage = Image.createImage("/bt_cancel.png");
            this.saveButtonImage = Image.createImage("/bt_save.png");
            this.backButtonImage = Image.createImage("/bt_back.png");
            this.keyboard = new VirtualKeyboard();
            this.keyboard.configure(-1, -1, true);
            this.nameField = new NameField("", 12, 0);
            System.out.println(".....................");
        } catch (IOException e) {
            System.out.println("Load image fail " + e.toString());
        }
        this.selectedIndex = 0;
        this.gameSaved = false;
        this.nameEditing = false;
        // Paired with resumeAll when row 0 returns to the game.
        SceneManager.instance.pauseAll();
        gameStarted = true;
        // Must run after the keyboard and name field exist, since it positions both.
        this.refreshLayout();
    }

    @Override
    public final void releaseResources() {
        this.backgroundImage = null;
        // The fixed count of 4 matches the array allocated in loadResources.
        for (int i = 0; i < 4; ++i) {
            this.soundImages[i] = null;
        }
        this.soundImages = null;
        for (int i = 0; i < this.menuImages.length; ++i) {
            if (this.menuImages[i] != null) {
                this.menuImages[i] = null;
            }
        }
        this.menuImages = null;
    }

    @Override
    public final void layoutTouchButtons() {
        int posX;
        int posY;
        // Buttons are registered only while a name is being entered; in menu mode this method does
        // nothing.
        if (this.nameEditing) {
            if (!DeviceScreen.hasTouch) {
                System.out.println("Dien thoai khong co touch");
                // Without touch, the three 70x30 buttons sit on the bottom edge: id 3 at the left,
                // id 5 centred using the save image's width, and id 0 at the right.
                SoftKeys.registerButton(3, 0, DeviceScreen.height - 30, 70, 30, 0);
                SoftKeys.registerButton(5, DeviceScreen.width / 2 - this.saveButtonImage.getWidth() / 2, DeviceScreen.height - 30, 70, 30, 0);
                SoftKeys.registerButton(0, DeviceScreen.width - 70, DeviceScreen.height - 30, 70, 30, 1);
            } else {
                System.out.println("-- Dang ky TOUCH");
                SoftKeys.clearButtons();
                // Touch buttons stay inside a 240x320 area centred on larger screens. For a
                // 360x400 screen, posX = 60 and posY = 320 + 40 - 30 = 330; on a 240x320 screen,
                // posY = 295.
                posX = DeviceScreen.width > 240 ? (DeviceScreen.width - 240) / 2 : 0;
                posY = DeviceScreen.height > 320 ? 320 + (DeviceScreen.height - 320) / 2 - 30 : DeviceScreen.height - 25;
                System.out.println("iPosX:" + posX + " iPosY:" + posY);
                SoftKeys.registerButton(3, posX, posY, 70, 30, 0);
                // Right edge of that centred area, so button 0 ends flush with it; at width 360 it
                // starts at 300 - 70 = 230.
                int rightEdge = DeviceScreen.width > 240 ? 240 + (DeviceScreen.width - 240) / 2 : DeviceScreen.width;
                SoftKeys.registerButton(5, DeviceScreen.width / 2 - this.saveButtonImage.getWidth() / 2, posY, 70, 30, 0);
                SoftKeys.registerButton(0, rightEdge - 70, posY, 70, 30, 1);
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        // Short screens pin the background to the top with horizontal centring (anchor 17); taller
        // screens centre it both ways (anchor 3).
        if (DeviceScreen.height < 304) {
            g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, 0, 17);
        } else {
            g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1, 3);
        }
        // Rows move up by scrollOffset when they do not all fit.
        g.translate(0, -this.scrollOffset);
        // Each row is centred on y = menuTop + i*itemHeight + itemHeight/2, so with 30-pixel rows
        // row 2 sits at menuTop + 75.
        for (int i = 0; i < itemCount; ++i) {
            // The sound row draws a label and an icon. The label is moved left by half the icon's
            // width, and the icon is placed 2 pixels right of the label's edge; the on icons are
            // used when the scene manager is enabled.
            if (i == 1) {
                if (SceneManager.instance.isEnabled()) {
                    g.drawImage(this.menuImages[i << 1], DeviceScreen.width / 2 - this.soundImages[3].getWidth() / 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                    g.drawImage(this.soundImages[2], DeviceScreen.width / 2 + this.menuImages[(i << 1) + (this.selectedIndex == i ? 1 : 0)].getWidth() / 2 + 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                    if (this.selectedIndex == i) {
                        g.drawImage(this.menuImages[(i << 1) + 1], DeviceScreen.width / 2 - this.soundImages[3].getWidth() / 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                        g.drawImage(this.soundImages[3], DeviceScreen.width / 2 + this.menuImages[(i << 1) + 1].getWidth() / 2 + 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                    }
                } else {
                    g.drawImage(this.menuImages[i << 1], DeviceScreen.width / 2 - this.soundImages[1].getWidth() / 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                    g.drawImage(this.soundImages[0], DeviceScreen.width / 2 + this.menuImages[(i << 1) + (this.selectedIndex == i ? 1 : 0)].getWidth() / 2 + 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                    if (this.selectedIndex == i) {
                        g.drawImage(this.menuImages[(i << 1) + 1], DeviceScreen.width / 2 - this.soundImages[1].getWidth() / 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                        g.drawImage(this.soundImages[1], DeviceScreen.width / 2 + this.menuImages[(i << 1) + 1].getWidth() / 2 + 2, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                    }
                }
            } else {
                g.drawImage(this.menuImages[i << 1], DeviceScreen.width >> 1, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                if (this.selectedIndex == i) {
                    g.drawImage(this.menuImages[(i << 1) + 1], DeviceScreen.width >> 1, menuTop + i * itemHeight + (itemHeight >> 1), 3);
                }
            }
        }
        // Undoes the scroll shift so the name entry overlay is drawn in screen coordinates.
        g.translate(0, this.scrollOffset);
        if (this.nameEditing) {
            this.nameField.paint(g);
            // The label is drawn in white; the gray hint is shown only while the field is empty.
            BaseScreen.drawTextOutlined(g, "Tên bạn: ", this.nameField.x, this.nameField.y + this.nameField.height / 2 - 7, 1, 16777215);
            if (this.nameField.getText().length() == 0) {
                BaseScreen.drawText(g, "nhập tên...", this.nameField.x + 8, this.nameField.y + this.nameField.height / 2 - 7, 0, 10066329);
            }
            // The on-screen keyboard is drawn only on touch devices; on other devices, key codes
            // reach the field through handleAction.
            if (DeviceScreen.hasTouch) {
                this.keyboard.paint(g);
            }
            SoftKeys.drawButton(g, 3, this.backButtonImage);
            SoftKeys.drawButton(g, 5, this.saveButtonImage);
            SoftKeys.drawButton(g, 0, this.cancelButtonImage);
        }
    }

    @Override
    public final void onSoftKey(int action, int x, int y) {
        // Soft key 0 forwards code 16, key 5 saves, and key 3 cancels the name entry. paint
        // draws them with the cancel, save and back images respectively.
        if (this.nameEditing) {
            if (action == 0) {
                this.handleAction(16);
            } else if (action == 5) {
                this.handleAction(18);
            } else if (action == 3) {
                this.handleAction(19);
            }
        }
    }

    @Override
    public final void pointerPressed(int x, int y, int id) {
        // While editing on a touch device, every press goes to the keyboard and the rows ignore
        // it.
        if (DeviceScreen.hasTouch && this.nameEditing) {
            this.keyboard.press(x, y);
        } else if ((x >= DeviceScreen.width - this.backgroundImage.getWidth() >> 1) && (x <= DeviceScreen.width + this.backgroundImage.getWidth() >> 1) && (y >= this.menuTop) && (y <= this.menuTop + this.itemCount * this.itemHeight)) {
            int row;
            // The row index adds the scroll back in: with menuTop 65, 30-pixel rows and
            // scrollOffset 30, a tap at y = 100 gives (100 - 65 + 30) / 30 = 2. Tapping the
            // selected row activates it, and tapping any other row only selects it.
            if ((row = (y - this.menuTop + this.scrollOffset) / this.itemHeight) == this.selectedIndex) {
                this.handleAction(18);
            } else if (row < this.itemCount) {
                this.selectedIndex = (byte)row;
            }
        }
    }

    @Override
    public final void handlePointerReleased(int id, int x, int y) {
        // On release, the keyboard's press ends and the name field is given the release point.
        if (DeviceScreen.hasTouch && this.nameEditing) {
            this.keyboard.release();
            this.nameField.onPointer(x, y);
        }
    }

    @Override
    public final void handleAction(int code) {
        // While editing, 18 saves, 20 forwards a command, and 19 cancels; every code, these
        // included, is then passed to the name field.
        if (this.nameEditing) {
            switch (code) {
                case 18:
                    // An empty or all-blank name saves nothing and leaves name entry open; only
                    // the keyboard is hidden.
                    if (this.nameField.getText().trim().length() > 0) {
                        new GameSaver();
                        String playerName = this.nameField.getText().trim();
                        int i;
                        if (MainMenu.savedSlots != null && MainMenu.savedSlots.size() > 0) {
                            // The list holds at most 3 entries, and level is a recency rank with 1
                            // as newest. A new entry takes the next unused slotIndex value and goes to
                            // the front, and older ranks move up by one. For example, [A(slotIndex 0,
                            // level 1)] becomes [new(slotIndex 1, level 1), A(level 2)].
                            if (MainMenu.savedSlots.size() < 3) {
                                System.out.println("222222222222222222222");
                                for (i = 0; i < MainMenu.savedSlots.size(); ++i) {
                                    if (((ScoreEntry)MainMenu.savedSlots.elementAt(i)).level > 0) {
                                        ((ScoreEntry)MainMenu.savedSlots.elementAt(i)).level++;
                                    }
                                }
                                System.out.println("MainMenu.lstPos.size():" + MainMenu.savedSlots.size());
                                ScoreEntry slot;
                                (slot = new ScoreEntry()).slotIndex = (byte)MainMenu.savedSlots.size();
                                slot.level = 1;
                                slot.playerName = playerName;
                                MainMenu.savedSlots.insertElementAt(slot, 0);
                            } else {
                                System.out.println("3333333333333333333333");
                                // reuse the oldest slot for the new save
                                ScoreEntry slot = (ScoreEntry)MainMenu.savedSlots.elementAt(MainMenu.savedSlots.size() - 1);
                                // The last entry always holds the highest rank, because each
                                // insert goes to the front. Removing it before the ranks rise
                                // means the reused slot returns at level 1 and the three slotIndex
                                // values stay the same.
                                MainMenu.savedSlots.removeElementAt(MainMenu.savedSlots.size() - 1);
                                for (i = 0; i < MainMenu.savedSlots.size(); ++i) {
                                    if (((ScoreEntry)MainMenu.savedSlots.elementAt(i)).level > 0) {
                                        ((ScoreEntry)MainMenu.savedSlots.elementAt(i)).level++;
                                    }
                                }
                                slot.level = 1;
                                slot.playerName = playerName;
                                MainMenu.savedSlots.insertElementAt(slot, 0);
                            }
                        } else {
                            System.out.println("111111111111111111");
                            // With no list, or an empty one, a new list starts with slot 0 at rank
                            // 1.
                            MainMenu.savedSlots = new Vector<>();
                            ScoreEntry slot;
                            (slot = new ScoreEntry()).slotIndex = 0;
                            slot.level = 1;
                            slot.playerName = playerName;
                            MainMenu.savedSlots.addElement(slot);
                        }
                        for (i = 0; i < MainMenu.savedSlots.size(); ++i) {
                            ScoreEntry entry = (ScoreEntry)MainMenu.savedSlots.elementAt(i);
                            System.out.println("i= " + i + " " + entry.slotIndex + " <> " + entry.level + " <=> " + entry.playerName);
                        }
                        // Index 0 is always the entry just inserted, so the slot written next uses
                        // its slotIndex value.
                        GameSaver.savePos = ((ScoreEntry)MainMenu.savedSlots.elementAt(0)).slotIndex;
                        System.out.println("=======iPosSave:" + GameSaver.savePos);
                        RecordStream savePosition;
                        // Entries are written as level, slotIndex, name in list order, and anything
                        // reading this record must match that order. If open fails, the list is
                        // not written but the game state below is still saved.
                        if ((savePosition = DeviceScreen.canvas.recordStream).open(true)) {
                            savePosition.seek(1103, (byte)4);
                            for (i = 0; i < MainMenu.savedSlots.size(); ++i) {
                                savePosition.write(((ScoreEntry)MainMenu.savedSlots.elementAt(i)).level);
                                savePosition.write(((ScoreEntry)MainMenu.savedSlots.elementAt(i)).slotIndex);
                                savePosition.write(((ScoreEntry)MainMenu.savedSlots.elementAt(i)).playerName);
                            }
                            System.out.println("Save game  position: " + GameSaver.savePos);
                            savePosition.close();
                        }
                        new GameSaver();
                        GameSaver.saveSlot();
                        // Setting gameSaved stops row 3 from reopening name entry until the menu
                        // is loaded again.
                        this.gameSaved = true;
                        this.nameEditing = false;
                        System.out.println("Sava state game sucess");
                    }
                    DeviceScreen.canvas.hideKeyboard();
                    break;
                case 20:
                    // Code 20 is handed to the input handler as command 16 rather than handled
                    // here.
                    Core.InputHandler.handleCommand((short)16);
                    break;
                case 19:
                    // Clears the typed name so the next entry starts empty.
                    this.nameEditing = false;
                    this.nameField.setText("");
                    DeviceScreen.canvas.hideKeyboard();
                    break;
            }
            // Runs after the switch, so the field also receives 18 and 19 after a save or cancel
            // has already closed name entry.
            this.nameField.keyPressed(code);
        } else {
            switch (code) {
                case 13:
                    // Down (13) and up (12) wrap around: down from row 4 goes to row 0, and up
                    // from row 0 goes to row 4.
                    ++this.selectedIndex;
                    if (this.selectedIndex >= this.itemCount) {
                        this.selectedIndex = 0;
                    }
                    break;
                case 12:
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = (byte)(this.itemCount - 1);
                    }
                    break;
                case 18:
                    if (this.selectedIndex >= 0) {
                        InGameMenu menu;
                        switch ((menu = this).selectedIndex) {
                            case 0:
                                System.out.println("Choi tiepChoi tiep");
                                BaseScreen screen = menu;
                                // Returns to the screen that opened this menu and unpauses it; the
                                // cast requires that screen to be a GameScreen. resumeAll undoes
                                // the pauseAll from loadResources.
                                if (menu.previousScreen != null) {
                                    DeviceScreen.canvas.setScreen(screen.previousScreen, false);
                                }
                                ((GameScreen) menu.previousScreen).paused = false;
                                SceneManager.instance.resumeAll();
                                break;
                            case 1:
                                // Flips sound and plays clip 5; paint reads isEnabled to choose
                                // which icons to draw.
                                SceneManager.instance.toggle(false);
                                SceneManager.instance.play(5);
                                break;
                            case 2:
                                // Saves all state, then switches to screen id 2.
                                gameStarted = true;
                                new GameSaver();
                                GameSaver.saveAll();
                                BaseScreen.setScreen((short)2);
                                break;
                            case 3:
                                // Opens name entry only if no save has succeeded since the menu
                                // loaded. nameEditing is set before layoutTouchButtons because
                                // that method registers nothing otherwise.
                                if (!menu.nameEditing && !menu.gameSaved) {
                                    menu.nameEditing = true;
                                    menu.layoutTouchButtons();
                                    DeviceScreen.canvas.showKeyboard();
                                    System.out.println("Show ban phim ao len de nhat thong tin ");
                                }
                                break;
                            case 4:
                                // Everything is saved before the application is destroyed.
                                new GameSaver();
                                GameSaver.saveAll();
                                GMain.instance.destroyApp(true);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final void refreshLayout() {
        // Centres the rows vertically: 5 rows of 30 pixels on a 320-pixel screen give menuTop =
        // (320 - 150) / 2 = 85.
        this.menuTop = (short)((DeviceScreen.height - this.itemCount * this.itemHeight) / 2);
        System.out.println("iTopPaint=" + this.menuTop);
        this.visibleItems = this.itemCount;
        // When centring would leave less than 70 pixels above the rows, they start at 65 and only
        // whole rows that fit are counted. At height 208, visibleItems = 143 / 30 = 4 and
        // scrollLimit = 150 - 120 = 30.
        if (this.menuTop < 70) {
            this.menuTop = 65;
            this.visibleItems = (DeviceScreen.height - this.menuTop) / this.itemHeight;
        }
        System.out.println("iCountMenuShow:" + this.visibleItems + " numberOfItem:" + this.itemCount);
        this.scrollLimit = this.itemCount * this.itemHeight - this.visibleItems * this.itemHeight;
        System.out.println("iCmyLim:" + this.scrollLimit);
        // Room for more rows than exist gives a negative limit. For example, height 280 gives 7
        // visible rows and a limit of -60, which is clamped to 0 so update never scrolls.
        if (this.scrollLimit < 0) {
            this.scrollLimit = 0;
        }
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        // Covers a loadResources that failed before these were created.
        if (this.keyboard == null) {
            this.keyboard = new VirtualKeyboard();
        }
        if (this.nameField == null) {
            this.nameField = new NameField("", 12, 0);
        }
        // The field is 150 pixels wide and ends 10 pixels from the right edge. It sits 30 pixels
        // below originY on touch screens under 300 pixels tall, and 90 pixels below otherwise.
        this.nameField.setBounds(this.originX + this.width - 160, this.originY + (DeviceScreen.hasTouch && DeviceScreen.height < 300 ? 30 : 90), 150, 25, 11154176);
        this.nameField.reset();
        this.nameField.focused = true;
        this.keyboard.setLayout(-1, -1, -1, DeviceScreen.height < 360 ? 185 : 252, DeviceScreen.width <= 360 ? (byte) 2 : (byte) 0);
    }

    @Override
    public final void update() {
        if (!this.nameEditing) {
            // Aims to put the selected row's top at mid-screen. The target can be negative or
            // beyond scrollLimit, and the clamps below keep the offset within 0..scrollLimit.
            this.scrollTarget = this.menuTop + this.itemHeight * this.selectedIndex - DeviceScreen.height / 2;
            if (this.scrollLimit > 0 && this.scrollOffset != this.scrollTarget) {
                // ease towards the target, keeping the fractional remainder in the low 4 bits
                this.scrollAccel = this.scrollTarget - this.scrollOffset << 2;
                this.scrollVelocity += this.scrollAccel;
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
}
