/*
 * Shows the coins and level of the ended game above a name field, and takes a name through keys
 * or, on touch screens, an on-screen keyboard. Three soft-key buttons turn into action codes that
 * handleAction either acts on or passes to the name field. Saving inserts the name and
 * GameScreen.coins into the static HighScoreScreen arrays in descending order, stores them through
 * GameSaver and moves to screen 8. loadResources must run before paint and refreshLayout, since
 * both use the field and keyboard it creates.
 */
package unnamed;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.NameField;
import Core.NumberPainter;
import Core.SoftKeys;
import Core.VirtualKeyboard;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Result screen after a game: shows the coins and the level and puts the player's name with the
 * coins into the high-score table.
 */
public final class InfoScreen extends BaseScreen {
    private Image backgroundImage = null;
    private Image saveButtonImage = null;
    private Image cancelButtonImage = null;
    private Image backButtonImage = null;
    private NameField nameField;
    private VirtualKeyboard keyboard;

    public final void loadResources() {
        try {
            this.backgroundImage = Image.createImage("/mainmenu.png");
            this.cancelButtonImage = Image.createImage("/bt_cancel.png");
            this.saveButtonImage = Image.createImage("/bt_save.png");
            this.backButtonImage = Image.createImage("/bt_back.png");
        } catch (IOException e) {
            System.out.println("Load image fail " + e.toString());
        }
        this.keyboard = new VirtualKeyboard();
        this.keyboard.configure(-1, -1, true);
        this.nameField = new NameField("", 12, 0);
        // refreshLayout dereferences nameField and keyboard, so it must follow their creation
        // here.
        this.refreshLayout();
        DeviceScreen.canvas.showKeyboard();
    }

    public final void releaseResources() {
        this.backgroundImage = null;
        this.saveButtonImage = null;
        this.cancelButtonImage = null;
        this.backButtonImage = null;
        // Undoes the showKeyboard call in loadResources; the name field and keyboard are kept.
        DeviceScreen.canvas.hideKeyboard();
    }

    public final void refreshLayout() {
        // The field sits 160 px left of the right edge and is 150 wide, leaving a 10 px margin;
        // with originX 0 and width 240 it starts at x 80. Touch screens under 300 px tall place it
        // at y 30, others at y 90.
        this.nameField.setBounds(this.originX + this.width - 160, this.originY + (DeviceScreen.hasTouch && DeviceScreen.height < 300 ? 30 : 90), 150, 25, 11154176);
        this.nameField.focused = true;
        this.keyboard.setLayout(-1, -1, -1, DeviceScreen.height < 360 ? 185 : 252, DeviceScreen.width <= 360 ? (byte) 2 : (byte) 0);
    }

    public final void layoutTouchButtons() {
        // Centres a 240-wide button strip on wide touch screens: width 360 gives posX (360 - 240)
        // / 2 = 60. On a 400-tall touch screen posY is 320 + 40 - 30 = 330; otherwise the strip
        // hugs the bottom.
        int posX = DeviceScreen.hasTouch && DeviceScreen.width > 240 ? (DeviceScreen.width - 240) / 2 : 0;
        int posY = DeviceScreen.hasTouch && DeviceScreen.height > 320 ? 320 + (DeviceScreen.height - 320) / 2 - 30 : DeviceScreen.height - 30;
        int rightEdge = posX + Math.min(240, DeviceScreen.width);
        // Three 70×30 buttons: id 3 at the left, id 5 centred, id 0 flush with the strip's right
        // edge.
        SoftKeys.registerButton(3, posX, posY, 70, 30, 0);
        SoftKeys.registerButton(5, DeviceScreen.width / 2 - 35, posY, 70, 30, 0);
        SoftKeys.registerButton(0, rightEdge - 70, posY, 70, 30, 1);
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        // Anchor 17 is TOP|HCENTER and 3 is VCENTER|HCENTER, so screens under 304 px tall pin the
        // image to the top.
        g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, DeviceScreen.height < 304 ? 0 : DeviceScreen.height >> 1, DeviceScreen.height < 304 ? 17 : 3);
        // Score and level lines sit 50 and 28 px above the name field, so they follow it when
        // refreshLayout moves it.
        int top = this.nameField.y - 50;
        BaseScreen.drawTextOutlined(g, "Điểm: ", this.nameField.x, top, 1, 16777215);
        NumberPainter.drawNumber(g, GameScreen.coins, this.nameField.x, top, 0);
        BaseScreen.drawTextOutlined(g, "Màn: ", this.nameField.x, top + 22, 1, 16777215);
        NumberPainter.drawNumber(g, GameScreen.level, this.nameField.x, top + 22, 0);
        this.nameField.paint(g);
        BaseScreen.drawTextOutlined(g, "Tên bạn: ", this.nameField.x, this.nameField.y + this.nameField.height / 2 - 7, 1, 16777215);
        // The grey hint shows only while the field is empty.
        if (this.nameField.getText().length() == 0) {
            BaseScreen.drawText(g, "nhập tên...", this.nameField.x + 8, this.nameField.y + this.nameField.height / 2 - 7, 0, 10066329);
        }
        if (DeviceScreen.hasTouch) {
            this.keyboard.paint(g);
        }
        SoftKeys.drawButton(g, 3, this.backButtonImage);
        SoftKeys.drawButton(g, 5, this.saveButtonImage);
        SoftKeys.drawButton(g, 0, this.cancelButtonImage);
    }

    /**
     * Maps button ids to action codes; code 16 has no case in handleAction, so it reaches
     * nameField.keyPressed.
     */
    public final void onSoftKey(int id, int x, int y) {
        if (id == 0) {
            this.handleAction(16);
        } else if (id == 5) {
            this.handleAction(18);
        } else if (id == 3) {
            this.handleAction(19);
        }
    }

    public final void pointerPressed(int x, int y, int id) {
        if (DeviceScreen.hasTouch) {
            this.keyboard.press(x, y);
        }
    }

    public final void handlePointerReleased(int id, int x, int y) {
        if (DeviceScreen.hasTouch) {
            // The key is released before the field sees the tap.
            this.keyboard.release();
            this.nameField.onPointer(x, y);
        }
    }

    public final void handleAction(int code) {
        switch (code) {
            case 18:
                // An empty name saves nothing, and a score below seven full slots is not entered.
                String playerName = this.nameField.getText().trim();
                if (playerName.length() > 0) {
                    // place ends at the first score below coins, so ties go after older equal
                    // scores: scores {900, 500, 500, 100} and coins 500 give place 3. If no score
                    // is lower, nothing is inserted.
                    int place = 0;
                    while (place < HighScoreScreen.scores.length && HighScoreScreen.scores[place] >= GameScreen.coins) {
                        place++;
                    }
                    if (place < HighScoreScreen.scores.length) {
                        // Shifting from the end drops the last entry to make room.
                        for (int i = HighScoreScreen.scores.length - 1; i > place; i--) {
                            HighScoreScreen.scores[i] = HighScoreScreen.scores[i - 1];
                            HighScoreScreen.names[i] = HighScoreScreen.names[i - 1];
                        }
                        HighScoreScreen.scores[place] = GameScreen.coins;
                        HighScoreScreen.names[place] = playerName;
                        GameSaver.saveScore();
                    }
                    // Only a non-empty name leaves this screen; otherwise the player stays here.
                    BaseScreen.setScreen((short) 8);
                }
                return;
            case 19:
                BaseScreen.setScreen((short) 2);
                return;
            case 20:
                Core.InputHandler.handleCommand(16);
                return;
        }
        // Every code other than 18, 19 and 20 is passed on as a key for the name field.
        this.nameField.keyPressed(code);
    }
}
