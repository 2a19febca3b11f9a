/*
 * Shows a question over a dimmed splash image, with two soft buttons that both lead on to screen
 * 2. The button registered as key 1 enables Core.SceneManager.instance, and key 0 disables it.
 * loadResources must run before paint, because it builds the dim overlay from the splash image's
 * size. releaseResources drops all four images.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundPromptScreen extends Core.BaseScreen
{
    private Image checkIcon = null;
    private Image cancelIcon = null;
    private Image splashImage = null;
    private Image dimOverlay;
    

    public SoundPromptScreen() {
    }

    public final void loadResources() {
        try {
            this.cancelIcon = Image.createImage("/bt_cancel.png");
            this.checkIcon = Image.createImage("/bt_check.png");
            this.splashImage = Image.createImage("/splash_screen.png");

            new ResourceInitializer();

            int width = splashImage.getWidth();
            int height = splashImage.getHeight();
            // The overlay gets the same size as the splash image. Since both are drawn centered at
            // the same point, the overlay covers exactly the splash.
            int pixels[] = new int[width * height];

            // semi-transparent black
            int overlayColor = 2113929216;

            for(int p = 0; p < pixels.length; p++)
                pixels[p] = overlayColor;

            // Passing true keeps each pixel's alpha channel, which is what lets the splash show
            // through the overlay.
            dimOverlay = Image.createRGBImage(pixels, width, height, true);
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public final void releaseResources() {
        this.checkIcon = null;
        this.cancelIcon = null;
        this.splashImage = null;
        this.dimOverlay = null;
    }

    public final void layoutTouchButtons() {
        int halfSoft = 70;
        int height   = 30;

        // Without touch, the two 70-by-30 buttons sit at the bottom corners of the full screen.
        // With touch, they are placed inside a 240-by-320 area centered on larger screens. For
        // example, a 360-by-400 screen gives iPosX = 60, iPosY = 40 + 290 = 330, and a right
        // button x of 300 - 70 = 230.
        if(!Core.DeviceScreen.hasTouch) {
            System.out.println("Dien thoai khong co touch");
            Core.SoftKeys.registerButton(1, 0, Core.DeviceScreen.height - 30, 70, 30, 0);
            Core.SoftKeys.registerButton(0, Core.DeviceScreen.width - 70, Core.DeviceScreen.height - 30, 70, 30, 1);
            return;
        }
        System.out.println("-- Dang ky TOUCH");
        Core.SoftKeys.clearButtons();


        int iPosX = Core.DeviceScreen.width > 240 ? (Core.DeviceScreen.width - 240) / 2 : 0;
        int iPosY = Core.DeviceScreen.height > 320 ? (Core.DeviceScreen.height - 320) / 2 + 320 - 30 : Core.DeviceScreen.height - 30;
        System.out.println("iPosX:" + iPosX + " iPosY:" + iPosY);
        Core.SoftKeys.registerButton(1, iPosX, iPosY, halfSoft, height, 0);
        Core.SoftKeys.registerButton(0, (Core.DeviceScreen.width > 240 ? (Core.DeviceScreen.width - 240) / 2 + 240 : Core.DeviceScreen.width) - 70, iPosY, halfSoft, height, 1);
    }

    /**
     * Key 0 maps to command 20, which turns the scene manager off, and key 1 maps to command 19,
     * which turns it on.
     */
    public final void onSoftKey(int key, int touchX, int touchY) {
        if (key == 0) {
            handleAction(20);
        } else if (key == 1) {
            handleAction(19);
        }
    }



    /**
     * Any command other than 19 or 20 is ignored, so the screen stays up.
     */
    public final void handleAction(int command) {
        switch(command) {
        case 19: // '\023'
            Core.SceneManager.instance.setEnabled(true);
            Core.BaseScreen.setScreen((short) 2);
            break;

        case 20: // '\024'
            Core.SceneManager.instance.setEnabled(false);
            Core.BaseScreen.setScreen((short) 2);
            break;
        }
    }

    /**
     * Drawing order matters. First the black fill, then the splash, then the overlay dimming it,
     * and only then the text and buttons, so those stay undimmed. Anchor 3 centers each image on
     * the screen midpoint.
     */
    public final void paint(Graphics g) {

        g.setColor(0);
        g.fillRect(0, 0, Core.DeviceScreen.width, Core.DeviceScreen.height);
        g.drawImage(splashImage, Core.DeviceScreen.width >> 1, Core.DeviceScreen.height >> 1, 3);
        g.drawImage(dimOverlay, Core.DeviceScreen.width >> 1, Core.DeviceScreen.height >> 1, 3);

        {
            
            int y = Core.DeviceScreen.height/2;
            drawText(g, "Bạn muốn bật âm thanh?", Core.DeviceScreen.width/2, y, 2, 16764159);
        }
        Core.SoftKeys.drawButton(g, 1, checkIcon);
        Core.SoftKeys.drawButton(g, 0, cancelIcon);
    }

}
