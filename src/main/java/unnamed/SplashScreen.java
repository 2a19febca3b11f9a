/*
 * Shows a logo, switches to a splash image after two seconds, and opens screen 1 after five
 * seconds. While loading, it also asks the server whether the main menu should be shown in full.
 * loadResources must run first, because it sets the startTime and currentImage that update and
 * paint read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Core.BaseScreen {
    private long startTime = 0;
    private int stage = 0;
    private Image currentImage = null;

    private Image logoImage = null;
    private Image splashImage = null;
  

    /**
     * Blocks the caller until the whole HTTP reply has been read, because the request runs inside
     * this method.
     */
    public final void loadResources() {
        try {
            this.logoImage = Image.createImage("/logo.png");
            this.splashImage = Image.createImage("/splash_screen.png");
            this.currentImage = logoImage;
            startTime = System.currentTimeMillis();
        } catch (IOException ex) {
           
        }
        // Starts as true and is set to false on a non-200 reply, on any exception, or on a body
        // starting with "R:". Only a 200 reply whose body lacks that prefix keeps the full menu.
        MainMenu.fullMenu = true;
        // Check whether the game store listing is available
        String ctc;
        String URL = HttpClient.baseUrl() + "/?ctrl=listgamestore";
        
        HttpConnection connect = null;
        InputStream in = null;
        try {
            connect = (HttpConnection) Connector.open(URL, Connector.READ);
            connect.setRequestProperty("User-Agent",
                    new StringBuffer().append("J2ME;HS0002-")
                    .append(Core.DeviceScreen.theme.id)
                    .toString());

            if (connect.getResponseCode() == HttpConnection.HTTP_OK) {
                in = ((InputConnection) connect).openInputStream();
                ByteArrayOutputStream bais = new ByteArrayOutputStream();
                int data;
                // Reads one byte at a time until the end of the stream. The bytes are then decoded
                // with the platform's default charset.
                while ((data = in.read()) != -1) {
                    bais.write(data);
                }
                byte[] data1 = bais.toByteArray();
                bais.close();
                ctc = new String(data1);
                if(ctc.startsWith("R:")){
                MainMenu.fullMenu = false;
                }
            }else MainMenu.fullMenu = false;

        } catch (java.lang.SecurityException e) {
              MainMenu.fullMenu = false;
        } catch (IOException e) {
              MainMenu.fullMenu = false;
        }
        catch(Exception e){
             MainMenu.fullMenu = false;
        } finally {
            // Closes the stream before the connection. Close failures are ignored, so the menu
            // flag already chosen stands.
            try {
                if (in != null) in.close();
                if (connect != null) connect.close();
            } catch (IOException e) {
            }
        }

       System.out.println("MainMenu.flagOtherGame:" + MainMenu.fullMenu);
    }

    /**
     * Drops only the two loaded images, while currentImage still refers to one of them.
     */
    public final void releaseResources() {
        logoImage = null;
        splashImage = null;
    }

    public final void update() {
        // Times are measured from startTime set in loadResources: the logo shows until 2000 ms,
        // then the splash shows until 5000 ms.
        if (stage == 0 && System.currentTimeMillis() - startTime > 2000L) {
            currentImage = splashImage;
            stage++;
            System.out.println("Chuyen Step 2!");
        } else if (stage == 1 && System.currentTimeMillis() - startTime > 5000) {
            // Moving to stage 2 stops setScreen from being called again on later ticks.
            stage++;
             
            System.out.println("Chuyen State thoi!");
            Core.BaseScreen.setScreen((short) 1);
        }
    }

    public final void paint(Graphics g) {
        // Xóa màn hình bằng màu đen
        g.setColor(0);
        g.fillRect(0, 0, Core.DeviceScreen.width, Core.DeviceScreen.height);

        // Vẽ ảnh logo hoặc ảnh splash tùy theo stage
       
          g.drawImage(currentImage, Core.DeviceScreen.width >> 1, Core.DeviceScreen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
         
    }
}
