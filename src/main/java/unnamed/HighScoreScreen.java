/*
 * Shows the seven-entry high-score table from the static scores and names arrays, which
 * GameSaver.loadScore fills during loadResources. On screens shorter than 304 pixels, layoutList
 * measures the visible list and enables scrolling when the rows of the positive scores, 29 pixels
 * each, exceed it. Keys 12 and 13 and the pointer handlers set scrollDown, and update then moves
 * scrollOffset by 2 per call toward the matching limit. paint draws the frame images, then each
 * positive entry shifted by scrollOffset and clipped on short screens; keys 17 and 20 and soft key
 * 3 return to screen 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.NumberPainter;
import Core.SoftKeys;

public final class HighScoreScreen
extends
Core.BaseScreen
{
    private Image headerImage = null;
    private Image backButtonImage = null;
    private Image scoreBarImage = null;
    private Image topImage = null;
    private Image middleImage = null;
    private Image bottomImage = null;
    
    /**
     * The index i is also the row position used by paint, so an entry with score 0 is hidden but
     * its row is left empty.
     */
    public static int[] scores = new int[7];
    public static String[] names = new String[7];
    
    /**
     * Number of pixels by which the rows of positive scores exceed the visible list height; it is
     * set only when scrolling is enabled.
     */
    private int maxScroll = 0;
    /**
     * Vertical shift applied to every row, zero or negative. update moves it in steps of 2.
     */
    private int scrollOffset = 0;
    private boolean scrollable;
    /**
     * Height in pixels of the visible list area, the sum of the middle tiles that fit; the local
     * variable of the same name in layoutList holds the content height instead.
     */
    private int listHeight = 0;
    private boolean scrollDown;
    /**
     * listTop is the y just below the top tile and is stored by each short-screen paint;
     * listBottom changes only in handlePointerReleased.
     */
    private int listTop = 0;
    private int listBottom;
    
    static
    {
        // Every slot starts empty, so paint shows no rows until loadScore fills the arrays.
        for (int i = 0; i < scores.length; i++)
        {
            scores[i] = 0;
            names[i] = "";
        }
    }
    
    public final void loadResources()
    {
        System.out.println("init hight score");
        // An IOException is only printed, and the images after the one that failed stay null.
        try
        {
            this.headerImage = Image.createImage("/diemcao.png");
            this.backButtonImage = Image.createImage("/bt_back.png");
            this.scoreBarImage = Image.createImage("/score_bar.png");
            this.topImage = Image.createImage("/top.png");
            this.middleImage = Image.createImage("/middle.png");
            this.bottomImage = Image.createImage("/botton.png");
        }
        catch (IOException ex)
        {
            System.out.println("Load image fial :"+ex.toString());
        }
        // refreshLayout runs before the scores are read, so layoutList is repeated afterwards to size
        // scrolling from the loaded entries.
        this.refreshLayout();
        
        GameSaver.loadScore();
        
        this.layoutList();
    }
    
    public final void releaseResources()
    {
        this.headerImage = null;
        this.backButtonImage = null;
        this.scoreBarImage = null;
        this.topImage = null;
        this.bottomImage = null;
        this.middleImage = null;
    }
    public final void layoutTouchButtons()
    {
        if(!DeviceScreen.hasTouch){
            System.out.println("Dien thoai khong co touch");
            SoftKeys.registerButton(3, DeviceScreen.width - 70,DeviceScreen.height - 30, 70, 30, 1);
            return;
        }
        System.out.println("-- Dang ky TOUCH");
        SoftKeys.clearButtons();
        // On screens larger than 240x320 the button sits at the corner of a centered 240x320 area
        int buttonY =  (DeviceScreen.height > 320)? (DeviceScreen.height - 320)/2 + 320 -30 : DeviceScreen.height - 30;
        int rightEdge =  (DeviceScreen.width > 240)? (DeviceScreen.width - 240)/2 + 240 : DeviceScreen.width;
         int buttonX = rightEdge-70;
        SoftKeys.registerButton(3,buttonX, buttonY, 70, 30, 1);
    }

    public final void pointerPressed(int x, int y, int id) {
        
        // A press below listTop picks the direction: above listBottom scrolls down and below it
        // scrolls up, while presses at or above listTop change nothing.
        if(y> listTop){
            if(y>listBottom){
                scrollDown = false;
            }else{
                scrollDown = true;
            }
        }

    }
    /**
     * Same rule as pointerPressed.
     */
    public final void onPointerDragged(int x, int y, int id) {

        if(y> listTop){
            if(y>listBottom){
                scrollDown = false;
            }else{
                scrollDown = true;
            }
        }
        
    }

    public final void handlePointerReleased(int id, int x, int y) {
        // A release below listTop moves listBottom to that point, which shifts the boundary that
        // later presses and drags compare against.
        if(y> listTop){
         listBottom = y;
        }
    }

    public final void onSoftKey(int id, int x, int y) {
        if(id==3)
            this.handleAction(17);
    }

    
    public final void handleAction(int keyCode)
    {
        switch (keyCode)
        {
            case 17:
            case 20:
            {
                BaseScreen.setScreen((short)2);
                break;
            }
            // Keys 12 and 13 only set the direction; update does the movement on each call.
            case 12:// Up
            {
                System.out.println("Up");
                scrollDown = false;
                break;
            }
            case 13:// Down
            {
                System.out.println("Down");
                scrollDown = true;
                break;
            }
        }
    }
    
    // On short screens, measures the visible list area and enables scrolling when the entries do not fit
    private void layoutList()
    {
        // Screens 304 pixels or taller take the else branch and never scroll.
        if (DeviceScreen.height < 304)
        {
            this.listHeight = 0;
            // Walks the same layout as the short-screen branch of paint: a 10-pixel margin, the
            // score bar plus 10, the top tile, then middle tiles while one more plus the bottom
            // tile still fits.
            int y = 10;
            y += this.scoreBarImage.getHeight() + 10;
            y += this.topImage.getHeight();
            
            while (y < DeviceScreen.height - this.bottomImage.getHeight()
                    - this.middleImage.getHeight())
            {
                y += this.middleImage.getHeight();
                this.listHeight += this.middleImage.getHeight();
            }
            
            int listHeight = 0;
            
            // Only positive scores count, at 29 pixels each; for example, 6 entries give 174, and
            // with 116 visible pixels maxScroll becomes 58.
            for (int i = 0; i < HighScoreScreen.scores.length; i++)
            {
                if (HighScoreScreen.scores[i] > 0)
                {
                    listHeight += 29;
                }
            }
            
            if (listHeight > this.listHeight)
            {
                this.scrollable = true;
                this.maxScroll = listHeight - this.listHeight;
            }
            
            this.scrollOffset = 0;
        }
        
        else
        {
            this.scrollable = false;
            this.scrollOffset = 0;
        }
    }
    
    public final void update()
    {
        if (!this.scrollable)
        {
            return;
        }
        
        // Scrolling down stops once scrollOffset reaches 4 - maxScroll or below: with maxScroll 30
        // it goes 0, -2 and so on to -26, then stops. Scrolling up adds 2 while the offset is
        // below -2, so from -26 it climbs back to -2, not 0.
        if (this.scrollDown)
        {
            if (this.scrollOffset   > (4 -  this.maxScroll))
            {
                this.scrollOffset -= 2;
                return;
            }
        }
        
        else if (this.scrollOffset < -2)
        {
            this.scrollOffset += 2;
        }
    }
    
    public final void refreshLayout()
    {
        this.layoutList();
    }
    
    public final void paint(Graphics g)
    {
        int y;
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        
        // Uses the same 304 threshold as layoutList, so the drawn tiles match the measured list
        // height.
        if (DeviceScreen.height < 304)
        {
            g.drawImage(this.headerImage, DeviceScreen.width >> 1, 0, 17);
            y=10;
            g.drawImage(this.scoreBarImage, DeviceScreen.width >> 1, y, 17);
            y += this.scoreBarImage.getHeight() + 10;
            g.drawImage(this.topImage, DeviceScreen.width >> 1, y, 17);
            y += this.topImage.getHeight();
            // Refreshed on every short-screen paint so the pointer handlers compare against the
            // current layout.
            this.listTop = y;
            
            while (y < DeviceScreen.height - this.bottomImage.getHeight()
                    - this.middleImage.getHeight())
            {
                g.drawImage(this.middleImage, DeviceScreen.width >> 1, y, 17);
                y += this.middleImage.getHeight();
            }
            
            g.drawImage(this.bottomImage, DeviceScreen.width >> 1, y, 17);
            // Rows are clipped to an area starting 10 pixels above listTop and listHeight + 10
            // tall, so scrolled rows disappear at the tile edges.
            g.setClip(originX, this.listTop - 10, DeviceScreen.width, this.listHeight + 10);
        }
        
        else
        {
            // On tall screens the header is centred, the tiles start 10 pixels below its top edge,
            // and the middle tiles stop where the bottom tile still ends inside the header's
            // height.
            g.drawImage(this.headerImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1,  Graphics.VCENTER | Graphics.HCENTER );
            y=0;
            y += (DeviceScreen.height/ 2 - this.headerImage.getHeight() / 2 + 10);
            g.drawImage(this.scoreBarImage, DeviceScreen.width >> 1, y, 17);
            y += this.scoreBarImage.getHeight() + 10;
            g.drawImage(this.topImage, DeviceScreen.width >> 1, y, 17);
            y += this.topImage.getHeight();
            
            while (y < DeviceScreen.height / 2 + this.headerImage.getHeight() / 2
                    - this.bottomImage.getHeight() - this.middleImage.getHeight())
            {
                g.drawImage(this.middleImage, DeviceScreen.width >> 1, y, 17);
                y += this.middleImage.getHeight();
            }
            
            g.drawImage(this.bottomImage, DeviceScreen.width >> 1, y, 17);
        }
        
        for (int i = 0; i < HighScoreScreen.scores.length; i++)
        {
            if (HighScoreScreen.scores[i] > 0)
            {
                // Rows sit at originY + 102 + i * 29 plus scrollOffset, so index 2 with an offset
                // of -10 lands at originY + 150; names start at originX + 30 and scores at originX
                // + 210.
                BaseScreen.drawLabel(g, HighScoreScreen.names[i],
                        originX+30, originY+102 + i * 29 + this.scrollOffset, 0, 0xffaa);
                NumberPainter.drawNumber(g, HighScoreScreen.scores[i],
                        originX+210, originY+103 + i * 29 + this.scrollOffset, 24);
            }
        }
        
        // The clip is widened again so the back button drawn next is not cut off by the list clip.
        g.setClip(originX, originY, DeviceScreen.width, DeviceScreen.height);
        SoftKeys.drawButton(g, 3, this.backButtonImage);
    }
}
