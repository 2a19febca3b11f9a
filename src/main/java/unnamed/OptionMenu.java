/*
 * Shows a two-row settings screen over the menu background. Row 0 flips SceneManager.instance's
 * enabled flag and applies it again, and row 1 cycles the static languageIndex between 0 and 1.
 * Each row draws a label image on the left and an icon for its current value on the right, both
 * replaced by focused versions on the selected row. Up and down wrap the selection, fire or a tap
 * on the selected row acts on it, and the back soft key or action 17 or 20 returns to screen 2.
 */
package unnamed;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.SceneManager;
import Core.SoftKeys;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionMenu extends BaseScreen {
    private Image backgroundImage = null;
    private Image[] optionIcons = null;
    /**
     * Pairs of normal and focused label images, one pair per row.
     */
    private final String[] optionNames = new String[]{"amthanh", "amthanh_0", "ngonngu", "ngonngu_0"};
    /**
     * Indexes 0 and 1 are the normal and focused value images shown while SceneManager is
     * disabled; 2 and 3 are shown while it is enabled.
     */
    private Image[] soundIcons = null;
    /**
     * Same layout keyed by languageIndex: 0 and 1 for index 0, 2 and 3 for index 1.
     */
    private Image[] languageIcons = null;
    private Image backImage;
    private int selectedOption = 0;
    private int itemHeight = 30;
    private int optionCount = 2;
    private int topY = 0;
    /**
     * Static, so the choice outlives this screen; fire only ever sets it to 0 or 1.
     */
    private static int languageIndex = 0;

    public final void loadResources() {
        try {
            System.out.println("InGameMenu Init");
            this.backgroundImage = Image.createImage("/mainmenu.png");
            this.backImage = Image.createImage("/bt_back.png");
            this.soundIcons = new Image[4];
            this.soundIcons[0] = Image.createImage("/menu_amthanhtat.png");
            this.soundIcons[1] = Image.createImage("/menu_amthanhtat_0.png");
            this.soundIcons[2] = Image.createImage("/menu_amthanhbat.png");
            this.soundIcons[3] = Image.createImage("/menu_amthanhbat_0.png");
            this.languageIcons = new Image[4];
            this.languageIcons[0] = Image.createImage("/vie1.png");
            this.languageIcons[1] = Image.createImage("/vie2.png");
            this.languageIcons[2] = Image.createImage("/eng1.png");
            this.languageIcons[3] = Image.createImage("/eng2.png");
            this.optionIcons = new Image[this.optionNames.length];

            for (int i = 0; i < this.optionIcons.length; ++i) {
                this.optionIcons[i] = Image.createImage("/menu_" + this.optionNames[i] + ".png");
            }

            // Layout runs last because it reads the background height; if any image fails to load,
            // the IOException skips it and topY keeps its earlier value.
            this.selectedOption = 0;
            this.refreshLayout();
        } catch (IOException e) {
        }
    }

    public final void releaseResources() {
        this.backgroundImage = null;

        int i;
        for (i = 0; i < 4; ++i) {
            this.soundIcons[i] = null;
            this.languageIcons[i] = null;
        }

        this.languageIcons = null;
        this.soundIcons = null;

        for (i = 0; i < this.optionCount << 1; ++i) {
            if (this.optionIcons[i] != null) {
                this.optionIcons[i] = null;
            }
        }

        this.optionIcons = null;
    }

    public final void pointerPressed(int x, int y, int states) {
        // Shift binds after subtraction, so x must lie between (width - bgWidth) / 2 and (width +
        // bgWidth) / 2, the background's span; for width 240 and a 200-pixel background that is 20
        // to 220.
        if (x >= DeviceScreen.width - this.backgroundImage.getWidth() >> 1 && x <= DeviceScreen.width + this.backgroundImage.getWidth() >> 1 && y >= this.topY && y <= this.topY + this.optionCount * this.itemHeight) {
            int inew;
            // Tapping the selected row fires it; any other row in range is only selected.
            if ((inew = (y - this.topY) / this.itemHeight) == this.selectedOption) {
                this.handleAction(18);
                return;
            }

            if (inew < this.optionCount) {
                this.selectedOption = inew;
            }
        }

    }

    public final void refreshLayout() {
        // Centres the rows inside the background, which paint centres on screen: for height 320
        // and background height 300, topY = 10 + (300 - 60) / 2 = 130.
        this.topY = (DeviceScreen.height - this.backgroundImage.getHeight()) / 2 + (this.backgroundImage.getHeight() - this.optionCount * this.itemHeight) / 2;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1, 3);

        for (int i = 0; i < this.optionCount; ++i) {
            if (i == 0) {
                // The value icon follows the live enabled state, so it changes as soon as fire
                // toggles it.
                if (SceneManager.instance.isEnabled()) {
                    // The label sits left of centre by half the value icon's width, and the value
                    // sits right of centre by half the label's width plus 2, so the pair is
                    // roughly centred with a small gap; the selected row uses the focused label's
                    // width.
                    g.drawImage(this.optionIcons[i << 1], DeviceScreen.width / 2 - this.soundIcons[3].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    g.drawImage(this.soundIcons[2], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    if (this.selectedOption == i) {
                        g.drawImage(this.optionIcons[(i << 1) + 1], DeviceScreen.width / 2 - this.soundIcons[3].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                        g.drawImage(this.soundIcons[3], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    }
                } else {
                    g.drawImage(this.optionIcons[i << 1], DeviceScreen.width / 2 - this.soundIcons[1].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    g.drawImage(this.soundIcons[0], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    if (this.selectedOption == i) {
                        g.drawImage(this.optionIcons[(i << 1) + 1], DeviceScreen.width / 2 - this.soundIcons[1].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                        g.drawImage(this.soundIcons[1], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    }
                }
            } else if (i == 1) {
                if (languageIndex == 1) {
                    g.drawImage(this.optionIcons[i << 1], DeviceScreen.width / 2 - this.languageIcons[3].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    g.drawImage(this.languageIcons[2], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    if (this.selectedOption == i) {
                        g.drawImage(this.optionIcons[(i << 1) + 1], DeviceScreen.width / 2 - this.languageIcons[3].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                        g.drawImage(this.languageIcons[3], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    }
                } else {
                    g.drawImage(this.optionIcons[i << 1], DeviceScreen.width / 2 - this.languageIcons[1].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    g.drawImage(this.languageIcons[0], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    if (this.selectedOption == i) {
                        g.drawImage(this.optionIcons[(i << 1) + 1], DeviceScreen.width / 2 - this.languageIcons[1].getWidth() / 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                        g.drawImage(this.languageIcons[1], DeviceScreen.width / 2 + this.optionIcons[(i << 1) + (this.selectedOption == i ? 1 : 0)].getWidth() / 2 + 2, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                    }
                }
            } else {
                g.drawImage(this.optionIcons[i << 1], DeviceScreen.width >> 1, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                if (this.selectedOption == i) {
                    g.drawImage(this.optionIcons[(i << 1) + 1], DeviceScreen.width >> 1, this.topY + i * this.itemHeight + (this.itemHeight >> 1), 3);
                }
            }
        }

        SoftKeys.drawButton(g, 3, this.backImage);
    }

    /**
     * Without touch it registers button 3 as a 70 by 30 box in the bottom-right corner and does
     * not clear earlier buttons. With touch it clears first, then places the box at the
     * bottom-right of a 240 by 320 area centred on larger screens.
     */
    public final void layoutTouchButtons() {
        int backX;
        if (!DeviceScreen.hasTouch) {
            System.out.println("Dien thoai khong co touch");
            SoftKeys.registerButton(3, DeviceScreen.width - 70, DeviceScreen.height - 30, 70, 30, 1);
        } else {
            System.out.println("-- Dang ky TOUCH");
            SoftKeys.clearButtons();
            // backX briefly holds the y position and is copied to backY before it is reused for
            // the right edge. Example: height 640 gives 160 + 320 - 30 = 450, and width 360 gives
            // a right edge of 300, so the box spans x 230 to 300.
            backX = DeviceScreen.height > 320 ? (DeviceScreen.height - 320) / 2 + 320 - 30 : DeviceScreen.height - 30;
            int backW = 70;
            int backH = 30;
            int backY = backX;
            backX = DeviceScreen.width > 240 ? (DeviceScreen.width - 240) / 2 + 240 : DeviceScreen.width;
            SoftKeys.registerButton(3, backX - backW, backY, backW, backH, 1);
        }
    }

    /**
     * Soft key 3 is the back button and takes the same path as the back action.
     */
    public final void onSoftKey(int code, int x, int y) {
        if (code == 3) {
            this.handleAction(20);
        }

    }

    public final void handleAction(int action) {
        switch (action) {
            case 18: //fire
                if (this.selectedOption >= 0) {
                    switch (this.selectedOption) {
                        case 0:
                            // Toggles the flag and applies the new state at once with the same
                            // apply(0, -1) call the main menu makes on load.
                            SceneManager.instance.setEnabled(!SceneManager.instance.isEnabled());
                            SceneManager.instance.apply(0, -1);
                            break;
                        case 1:
                            // Cycles 0, 1, 0.
                            ++languageIndex;
                            if (languageIndex > 1) {
                                languageIndex = 0;
                            }
                    }
                }
                break;
            case 12: //up
                --this.selectedOption;
                if (this.selectedOption < 0) {
                    this.selectedOption = this.optionCount - 1;
                }
                return;
            case 13: //down
                ++this.selectedOption;
                if (this.selectedOption >= this.optionCount) {
                    this.selectedOption = 0;
                }
                return;
            case 20: //back
            // 17 shares the back path to screen 2.
            case 17:
                setScreen((short) 2);
        }

    }
}
