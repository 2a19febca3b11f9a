/*
 * Shows a scrolling credits page. loadResources loads the background and back-button images, then
 * calls refreshLayout, which allocates an off-screen buffer the size of the screen and wraps each
 * section body. paint draws the background and every title and wrapped line into that buffer,
 * starting at scrollY, and moves scrollY up one pixel per frame unless paused. It then copies the
 * buffer centred onto the display and draws the back button. Input either toggles the pause or
 * switches to screen 2, and refreshLayout must run before paint can draw any text.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.SoftKeys;

public final class AboutScreen
extends
Core.BaseScreen
{
    private Image introImage = null;
    private Image backButtonImage = null;
    
    /**
     * Off-screen image of this.width by this.height pixels where paint builds each frame before
     * copying it out; while it is null, paint draws only a black screen.
     */
    private Image buffer = null;
    private Graphics bufferGraphics = null;
    
    /**
     * Baseline y of the first title in buffer coordinates; it starts at 50, drops by one on each
     * unpaused paint, and jumps to height - 20 once the whole text has scrolled above y 20.
     */
    private int scrollY = 50;
    private boolean paused = false;
    
    /**
     * Each entry is a title and body pair: index 0 is drawn as a label and index 1 is wrapped by
     * refreshLayout. The first body is built from the theme's version when the instance is
     * created.
     */
    private String[][] sections = new String[][]
    {
        {
            "Hải Chiến",
            "Phiên bản " + DeviceScreen.theme.version
        },
        {
            "Nguyên tắc chơi",
            "Giết thật nhiều tàu địch và bảo vệ khung thành. Khả năng di chuyển và bắn nhanh hay chậm đều phụ thuộc vào cấp độ của thuyền. Để giành chiến thắng trong 1 map người chơi cần bắn hạ hết 20 xe tàu địch."
        },
        {
            "Giới thiệu chung",
            "Được thành lập từ năm 2010 từ một bộ phận của Example Corp, Sample Games ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Sample Games chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Sample Games đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như Example Telecom, Demo Mobile...."
        },
        {
            "Trưởng dự án:",
            "Lê Hoàng Anh"
        },
        {
            "Lập trình",
            "Phạm Quốc Bình"
        },
        {
            "Đồ họa",
            "Đỗ Thanh Tùng"
        },
        {
            "Kiểm thử phần mềm",
            "Võ Thị Mai"
        },
        {
            "Bản quyền",
            "Sample Games"
        }
    };
    
    /**
     * Holds one array of wrapped lines per section body, rebuilt by refreshLayout.
     */
    private String[][] wrappedLines = null;
    
    public final void loadResources()
    {
        // An IOException is swallowed and leaves the images that had not loaded as null;
        // refreshLayout below still runs.
        try
        {
            this.introImage = Image.createImage("/gioithieu.png");
            this.backButtonImage = Image.createImage("/bt_back.png");
        }
        catch (IOException ex)
        {
        }
        
        this.refreshLayout();
    }
    
    public final void refreshLayout()
    {
        // The old buffer reference is cleared first so the old and new images need not both be
        // reachable during the allocation.
        this.buffer = null;
        this.buffer = Image.createImage(this.width, this.height);
        this.bufferGraphics = this.buffer.getGraphics();
        this.wrappedLines = new String[this.sections.length][];
        
        for (int i = 0; i < this.wrappedLines.length; i++)
        {
            // Bodies are wrapped 40 pixels narrower than the buffer; for example, a width of 240
            // gives a 200-pixel line limit.
            this.wrappedLines[i] = DeviceScreen.theme.textFont.wrapText(this.sections[i][1], this.width - 40);
        }
        
        System.gc();
    }
    
    public final void releaseResources()
    {
        this.introImage = null;
        this.backButtonImage = null;
        this.buffer = null;
        
        // Only the per-section arrays are cleared and wrappedLines itself stays allocated; paint
        // after this returns early because buffer is null.
        for (int i = 0; i < this.wrappedLines.length; i++)
        {
            this.wrappedLines[i] = null;
        }
    }
    
    public final void layoutTouchButtons()
    {
        // Without touch, the back button is registered at the bottom-right screen corner, 70 by
        // 30, and the existing buttons are not cleared.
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

    public final void handleAction(int keyCode)
    {
        // Codes 17 and 20 both leave for screen 2, 18 toggles the scroll pause, and any other code
        // is ignored.
        switch (keyCode)
        {
            case 17:
            case 20:
            {
                BaseScreen.setScreen((short)2);
                break;
            }
            
            case 18:
            {
                this.paused = !this.paused;
                break;
            }
        }
    }
    
    public final void handlePointerReleased(int id, int x, int y) {
        // Id -1 toggles the pause like key 18. Id 3 is the back button registered in
        // layoutTouchButtons.
        if(id==-1){
            this.paused = !this.paused;
        }
       if(id==3){
            this.handleAction(17);
        }
    }
    public final void onSoftKey(int id, int x, int y) {
        // Soft key 3 goes through handleAction with code 17, so leaving the screen has a single
        // path.
        if(id==3){
            this.handleAction(17);
        }
    }
    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        
        // After release, or before the first refreshLayout, only the black clear is drawn.
        if (this.buffer == null)
        {
            return;
        }
        
        // Anchor 3 is HCENTER | VCENTER, so the image is centred in the buffer.
        this.bufferGraphics.drawImage(this.introImage,
                this.width >> 1, this.height >> 1, 3);
        
        // Text is clipped to the band from y 45 to height - 35 (45 + height - 80), so lines scroll
        // out under the top and bottom margins.
        this.bufferGraphics.setClip(0, 45, this.width, this.height - 80);
        int y = this.scrollY;
        
        for (int i = 0; i < this.sections.length; i++)
        {
            // Lines at or above the top edge are skipped but still advance y, so the running total
            // always reaches the true end of the text.
            if (y > 0)
            {
                BaseScreen.drawLabel(this.bufferGraphics, this.sections[i][0],
                    this.width >> 1, y, 2, 0);
            }
            
            // Each title takes the title font height plus 10 pixels, each wrapped line takes one
            // text-font height, and one extra text line separates the sections.
            y += DeviceScreen.theme.titleFont.height + 10;
            
            for (int j = 0; j < this.wrappedLines[i].length; j++)
            {
                if (y > 0)
                {
                    BaseScreen.drawText(this.bufferGraphics, this.wrappedLines[i][j],
                        this.width >> 1, y, 2, 0x0fc60f);
                }
                
                y += DeviceScreen.theme.textFont.height;
            }
            
            y += DeviceScreen.theme.textFont.height;
        }
        
        // Scroll the credits upwards and restart from the bottom once they have left the view
        if (!this.paused)
        {
            // y now holds the position just past the last section; once it falls below 20, the
            // text restarts at height - 20, which is 300 for a height of 320.
            if (y < 20)
            {
                this.scrollY = this.height - 20;
            }
            
            else
            {
                this.scrollY--;
            }
        }
        
        // The clip is reset so the next frame's background draw reaches the whole buffer.
        this.bufferGraphics.setClip(0, 0, this.width, this.height);
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        // The buffer is centred on the real display, and any area outside it keeps the black fill
        // drawn just above.
        g.drawImage(this.buffer, DeviceScreen.width >> 1,
                DeviceScreen.height >> 1, 3);
        
        SoftKeys.drawButton(g, 3, this.backButtonImage);
    }
}
