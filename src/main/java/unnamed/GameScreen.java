/*
 * Runs one tank-battle level on a 26x26 tile grid: it loads maps, spawns enemy tanks, steps every
 * actor once per tick and draws the scene. The constructor picks a fresh start, a kept map or a
 * restored save, and loadResources() then builds whatever is still missing. update() is a state
 * machine on state (0 playing, 1 all kills made, 2 level passed, 3 game over, 4 all levels
 * cleared). paint() draws the map and actors into a 260x260 off-screen image, copies it to the
 * screen shifted by origin and camera, and adds the bars and soft keys. The grid, spawn points,
 * level, coins and lives are static, so other classes read the same values.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.InputHandler;
import Core.NumberPainter;
import Core.SceneManager;
import Core.SoftKeys;

public final class GameScreen extends BaseScreen {

	/**
	 * Vi Tri cua man hinh tro choi
	 * 0: Dang choi
	 * 1: Da tieu diet du xe dich
	 * 2: Pass level
	 * 3: Game over
	 * 4: Da qua het man
	 */
	public byte state = 0;
	public boolean loaded;
	/**
	 * Set while the pause menu is open over this screen.
	 */
	public boolean paused;

    //Vi tri spawn
    public static short spawnPoints[][];

    /**
     * Off-screen 260x260 image, one 10-pixel cell for each of the 26x26 grid cells; paint() draws
     * the whole map into it every frame.
     */
    private Image buffer;
    private static Graphics bufferGraphics;
    /**
     * Tile codes indexed [row][col]; a cell's pixel position is (col*10, row*10), so the code at
     * row 24, col 12 sits at (120, 240).
     */
    public static byte mapGrid[][];
    public static byte level = 1;
    public static int coins;
    public static byte lives;
    /**
     * Holds player.type across loadMap(), which builds a new PlayerTank through resetState().
     */
    public static byte savedValue;
    public PlayerTank player;
    public Vector enemies;
    public byte phase;
    public byte spawnTimer;
    /**
     * Enemy kills in this level; update() leaves play once it reaches 20, and paint() shows 20
     * minus it as the enemies left.
     */
    public byte killCount;
    public byte spawnCount;
    public  boolean spawning;

    private static GameScreen instance;
    public static Random random;

    public Vector bullets;


    /**
     * 2 means no item is pending; spawnTank() sets 0 when it gives a tank a hat; at 1 the bonus is
     * drawn and counted down until it expires and goes back to 2.
     */
    public static byte itemState;
    public Spot bonus;
    public boolean frozen;
    public short frozenTimer;
    /**
     * Base animation frame 0..3, stepped by frameTimer in update() and used to index baseFrames in
     * paint().
     */
    private byte frame;
    private short frameTimer;
    public boolean flashing;
    public short flashTimer;
    //Bien luu thoi gian tru len ca man hinh
    public short timer;

    /**
     * Top-left screen position of the 260x260 map, set by updateCamera() so the map and its two
     * bars sit centred.
     */
    public static short originX;
    public static short originY;

    public static long startTime;

    /**
     * Scroll offset into the map, only non-zero when the screen is smaller than the map; paint()
     * subtracts it from the origin.
     */
    public short cameraX;
    public short cameraY;

    //Tu dong tao Reset khi du lieu ban dau
    private boolean bRestart = true;


    /**
     *
     * @param startMode: che do thao tac cua game
     */
	public GameScreen(int startMode) {

        StateFactory.currentLabel = "";

        if(SceneManager.instance == null) {
            SceneManager.instance = new SceneManager();
        }

        //Khoi tao bo sinh so ngau nhien
        random =new Random();
        random.setSeed(System.currentTimeMillis());

        instance = this;

        // Mode 5 starts a new game: level 1, no coins, 50 lives, still in play state.
        if(startMode == 5) {
            savedValue = 0;
            level = 1;
            coins = 0;
            lives = 50;
            state = 0;
        }

        // Mode 6 leaves bRestart false so loadResources() keeps the current map instead of reloading it.
        if(startMode == 6) {
            bRestart = false;
        } else {
            bRestart = true;
        }

        // Restoring a save. If loading fails, bRestart is set back to true so loadResources() builds a
        // fresh map for the current level.
        if(InGameMenu.gameStarted) {
            // resetState() must run before loading so the grid, vectors and player exist for the
            // saver to fill.
            resetState();

            GameImages.loadImages();

            bRestart = false;

            InGameMenu.gameStarted = false;

            // The GameSaver instance is discarded; the load calls that follow are static.
            new GameSaver();


            if(GameSaver.loadAll()) {
                System.out.println("doc thong tin luu ok");
                createBuffer();
            } else {
                bRestart = true;
            }
        } else if (SavedGameMenu.menuReady) {
            resetState();
            GameImages.loadImages();
            bRestart = false;
            InGameMenu.gameStarted = false;
            new GameSaver();
            if(GameSaver.loadSlot(((ScoreEntry)MainMenu.savedSlots.elementAt(SavedGameMenu.selectedIndex)).slotIndex))	{
                System.out.println("doc thong tin load game ok");
                createBuffer();
            }else bRestart = true;
        }
		// Taken after any save restore, so it marks when this screen began.
		startTime = System.currentTimeMillis();
	}

	/**
     * Load Resource game
     */
    public final void loadResources() {

        // Must come before loadMap(), which starts sound 4 on the freshly reset SceneManager.
        SceneManager.instance.reset();

        // bRestart is false when the constructor kept the current map or restored a save that
        // already built images and the buffer.
        if(bRestart) {
            GameImages.loadImages();

            createBuffer();

            loadMap();
        }

        // Runs even when nothing was reloaded, because a restored player position still needs a
        // camera.
        updateCamera();
    }

    /**
     * @return the instance
     */
    public static GameScreen getInstance() {
        // Lazily builds a screen in mode 4, which neither resets progress nor keeps the map, so
        // loadResources() will load the current level.
        if(instance == null) {
            instance = new GameScreen(4);
        }
        return instance;
    }



    /**
     * Tao buffer
     */
    private void createBuffer() {
        try
        {
            // 260 = 26 cells * 10 pixels; the black fill shows wherever the background leaves
            // gaps.
            buffer = Image.createImage(260, 260);
            bufferGraphics = buffer.getGraphics();
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, 260, 260);
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("Create image buffer fial :")).append(e.toString()).toString());
        }
    }

    /**
     * Reset trang thai
     */
    private void resetState() {

        // Room for exactly three enemy spawn points, read back in spawnTank() by spawnCount % 3.
        spawnPoints = new short[3][2];

        frozen = false;
        frozenTimer = 0;
        frame = 0;
        frameTimer = 0;
        flashing = false;
        flashTimer = 0;

        phase = 0;
        spawning = true;
        spawnTimer = 0;
        spawnCount = 0;
        killCount = 0;
        timer = 0;

        // Starts with no item pending, so the first hat tank can appear on the fifth spawn.
        itemState = 2;

        if(player !=  null) {
            player = null;
        }

        // The old player is dropped; a restored save or loadMap() must then set its position.
        player = new PlayerTank();

        enemies = new Vector();
        bullets = new Vector();

        bonus = new Spot();

        // Every cell starts at 0, which paint() skips, so an unloaded grid draws only the
        // background.
        mapGrid = new byte[26][26];
    }

    /**
     * Load Map
     */
    private void loadMap() {

        // Resets all per-level state first, so a level change also clears enemies, bullets, items
        // and kill count.
        resetState();

        int id = level;

        int row   = 0;
        int col   = 0;
        int spawn = 0;

        try {

           	//load file map
            String url = "/map/map"+id+".dat";

			// The file name is map plus the level number, e.g. level 3 reads /map/map3.dat.
			InputStream input = getClass().getResourceAsStream(url);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            int i;
            // Reads the whole resource byte by byte into memory before any parsing.
            while ((i = input.read()) != -1) {
                outputStream.write(i);
            }

            byte[] barr = outputStream.toByteArray();

            int index = 0;

            // Bytes are taken row by row, 676 in all; a byte at index 250 lands on row 9, col 16.
            for(row = 0; row < 26; row++) {
           		for(col = 0; col < 26; col++) {

                   	mapGrid[row][col] = barr[index];

                   	// Code 52 marks the player start, e.g. row 9, col 16 gives x 160, y 90, also
                   	// kept as the respawn point.
                   	if(mapGrid[row][col] == 52)	{
                   		player.x = (short) (col * 10);
                    	player.y = (short) (row * 10);
                        player.spawnX = player.x;
                        player.spawnY = player.y;
                   	} else if(mapGrid[row][col] == 53) {
						// Code 53 cells fill spawnPoints in reading order, top row first.
						spawnPoints[spawn][0] = (short) (col * 10);
						spawnPoints[spawn][1] = (short) (row * 10);
						spawn++;
                   	}

		           	index++;
               }
            }

            outputStream.close();
			input.close();
        }catch(Exception ex) {
        	System.out.println((new StringBuffer("Load map fial ")).append(ex.toString()).toString());
        }

        // Re-centres the view on the player's new start position.
        updateCamera();
      
        // Sound 4 is started on each map load, both at level start and on restart.
        SceneManager.instance.play(4);
    }

	public final void paint(Graphics g) {


		// Clears the whole device screen so areas outside the map and bars stay black.
		g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
    	// The background is redrawn into the buffer each frame, wiping the previous frame's
    	// actors.
    	bufferGraphics.drawImage(GameImages.bgPlayScreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        int row = 0;
        int col = 0;
        Graphics graphics1 = bufferGraphics;

        for(row = 0; row < 26; row++) {
        	for(col = 0; col < 26; col++) {

        		// Codes 0, 1 and 52 and above are not drawn from the tile strip; 52 and 53 are
        		// only spawn markers.
        		if(mapGrid[row][col] <= 1 || mapGrid[row][col] >= 52) continue;

            	// Tiles are stacked vertically 10 pixels apart in one image, so code c starts at
            	// source y (c-1)*10; code 5 reads y 40.
            	graphics1.drawRegion(GameImages.tile, 0, 0 + ((mapGrid[row][col] - 1) * 10), 10, 10, Sprite.TRANS_NONE, col * 10, row * 10, Graphics.TOP | Graphics.LEFT);
   	 	    }
        }

        //Draw Base
        if(state != 3){
            // The base is hidden once the game is over.
            graphics1.drawImage(GameImages.baseFrames[frame], 120, 240, Graphics.TOP | Graphics.LEFT);
        }

        player.draw(bufferGraphics);

		for(int i = 0; i < enemies.size(); i++) {

       		if(((EnemyTank)enemies.elementAt(i)) != null) {
                ((EnemyTank)enemies.elementAt(i)).draw(bufferGraphics);
            }
        }

        for(int i = 0; i < bullets.size(); i++) {
        	Projectile bullet = (Projectile)bullets.elementAt(i);

            Graphics graphics2 = bufferGraphics;
        	Projectile bullet2 = bullet;

            // State 0 draws the flying bullet turned to match its direction, 12 unrotated, 13 by
            // 180, 14 by 270 and 15 by 90 degrees; state 1 draws an explosion frame.
            if(bullet2.state == 0) {
           	 	if(bullet2.direction == 15) {
               		graphics2.drawRegion(GameImages.bulletFrames[bullet2.frameIndex], 0, 0, GameImages.bulletFrames[bullet2.frameIndex].getWidth(), GameImages.bulletFrames[bullet2.frameIndex].getHeight(), Sprite.TRANS_ROT90, bullet2.x, bullet2.y, Graphics.HCENTER | Graphics.VCENTER);
                } else if(bullet2.direction == 14) {
           	 		graphics2.drawRegion(GameImages.bulletFrames[bullet2.frameIndex], 0, 0, GameImages.bulletFrames[bullet2.frameIndex].getWidth(), GameImages.bulletFrames[bullet2.frameIndex].getHeight(), Sprite.TRANS_ROT270, bullet2.x, bullet2.y, Graphics.HCENTER | Graphics.VCENTER);
           	 	} else if(bullet2.direction == 12) {
           	 		graphics2.drawRegion(GameImages.bulletFrames[bullet2.frameIndex], 0, 0, GameImages.bulletFrames[bullet2.frameIndex].getWidth(), GameImages.bulletFrames[bullet2.frameIndex].getHeight(), Sprite.TRANS_NONE, bullet2.x, bullet2.y, Graphics.HCENTER | Graphics.VCENTER);
           	 	} else if(bullet2.direction == 13) {
           	 		graphics2.drawRegion(GameImages.bulletFrames[bullet2.frameIndex], 0, 0, GameImages.bulletFrames[bullet2.frameIndex].getWidth(), GameImages.bulletFrames[bullet2.frameIndex].getHeight(), Sprite.TRANS_ROT180, bullet2.x, bullet2.y, Graphics.HCENTER | Graphics.VCENTER);
            	 }
           	 	
            } else if(bullet2.state == 1) {

                graphics2.drawImage(GameImages.e0Frames[bullet2.frame], bullet2.x, bullet2.y, Graphics.HCENTER | Graphics.VCENTER);
            }
       	 }

      	// A white frame marks the map edge.
      	bufferGraphics.setColor(0xffffff);
        bufferGraphics.drawRect(0, 0, buffer.getWidth() - 1, buffer.getHeight() - 1);

		//Draw o vat pham
		if(itemState == 1 && bonus != null) {

        	Spot spot   = bonus;
            Graphics g1 = bufferGraphics;

            if(spot.value > 0) {
		 		// Under 100 ticks left, the item is hidden whenever value is a multiple of 5, so
		 		// it blinks before it expires.
		 		if(spot.value >= 100 || spot.value % 5 != 0)
		 		{
                    g1.drawImage(GameImages.itemFrames[spot.type][spot.flag], spot.x, spot.y, Graphics.HCENTER | Graphics.VCENTER);
                }
		 	}
            
		}

		/* Dieu kien this.state */
		if(state == 3) {

			// For 40 ticks the game over image rises 3 pixels per tick from y 240, e.g. timer 39
			// draws at y 123; then the text blinks, hidden on every fifth tick.
			if(timer < 40) {

		  		bufferGraphics.drawImage(GameImages.gameOverImage, 120, 240 - timer * 3, Graphics.TOP | Graphics.LEFT);
		    } else if(timer % 5 != 0) {

			  	bufferGraphics.drawImage(GameImages.gameOverTextImage, 130, 140, Graphics.HCENTER | Graphics.VCENTER);
		    }

		} else if(state == 4) {
			
            if(timer % 5 != 0) {
		    	bufferGraphics.drawImage(GameImages.gameWinImage, 130, 140, Graphics.HCENTER | Graphics.VCENTER);
            }
		}

		//Draw cay
		Graphics g2 = bufferGraphics;
		// Trees and plants are drawn last into the buffer so they cover tanks and bullets that
		// pass under them.
		for(row = 0; row < 26; row++) {
        	for(col = 0; col < 26; col++) {

        		if(mapGrid[row][col] == 7) {

     				g2.drawImage(GameImages.treeFrames[0], col * 10 + 5, row * 10 + 5, Graphics.BOTTOM | Graphics.LEFT);
     			}
        		else if(mapGrid[row][col] == 8) {

     				g2.drawImage(GameImages.treeFrames[1], col * 10 + 5, row * 10 + 5, Graphics.BOTTOM | Graphics.LEFT);
     			}
        		else if(mapGrid[row][col] == 11) {

     				g2.drawImage(GameImages.treeFrames[2], col * 10 + 5, row * 10 + 5, Graphics.BOTTOM | Graphics.LEFT);
     			}
        		else if(mapGrid[row][col] == 23) {

     				g2.drawImage(GameImages.plantFrames[0], col * 10, row * 10, Graphics.TOP | Graphics.LEFT);
     			}
        		else if(mapGrid[row][col] == 24) {

     				g2.drawImage(GameImages.plantFrames[1], col * 10, row * 10, Graphics.TOP | Graphics.LEFT);
     			}
        		else if(mapGrid[row][col] == 24) {

     				g2.drawImage(GameImages.plantFrames[2], col * 10, row * 10, Graphics.TOP | Graphics.LEFT);
     			}
        		else if(mapGrid[row][col] == 27) {

     				g2.drawImage(GameImages.plantFrames[3], col * 10, row * 10, Graphics.TOP | Graphics.LEFT);
     			}
        	}
		}

        //Draw khung thong tin o man choi
        g.drawImage(buffer, originX - cameraX, originY - cameraY, Graphics.TOP | Graphics.LEFT);


        // The buffer has just been copied to the screen at origin minus camera; the bars below are
        // drawn straight onto the screen.
        Graphics g3 = g;
        
        //Draw thong tin top game screen
        g3.drawImage(GameImages.barImage, originX, originY, Graphics.BOTTOM | Graphics.LEFT);

        g3.drawImage(GameImages.iconScore, originX + 3, originY - 5, Graphics.BOTTOM | Graphics.LEFT);
        // The top bar is anchored by its bottom edge at originY, so it sits right above the map.
        NumberPainter.drawNumber(g3, coins, originX + GameImages.iconScore.getWidth() + 7, originY - 14 - 7, 0);

		g3.drawImage(GameImages.levelImage, DeviceScreen.width / 2 - GameImages.levelImage.getWidth(), originY - 5, Graphics.BOTTOM | Graphics.LEFT);
        NumberPainter.drawNumber(g3, level, DeviceScreen.width / 2 + 5, originY - 14 - 7, 0);

        // On screens wider than the map the lives counter lines up with the map's right edge, else
        // with the screen's.
        if(DeviceScreen.width > 260) {
            g3.drawImage(GameImages.iconPlayer, originX + 260 - GameImages.iconPlayer.getWidth() - 25, originY - 5, Graphics.BOTTOM | Graphics.LEFT);
			NumberPainter.drawNumber(g3, lives, originX + 260 - 25, originY - 14 - 3, 0);
		} else {

	        g3.drawImage(GameImages.iconPlayer, DeviceScreen.width - GameImages.iconPlayer.getWidth() - 25, originY - 5, Graphics.BOTTOM | Graphics.LEFT);
		    NumberPainter.drawNumber(g3, lives, DeviceScreen.width - 25, originY - 14 - 7, 0);
		}

		//Draw thong tin doi phuong
		if(DeviceScreen.height > 260 + GameImages.barImage.getHeight() + GameImages.barImage.getHeight()) {

			// With room for both bars, the lower bar sits directly under the map; otherwise it is
			// pinned to the screen bottom and may cover part of the map.
			g3.drawImage(GameImages.barImage, originX, originY + 260, Graphics.TOP | Graphics.LEFT);
		 		  	
	        g3.drawImage(GameImages.iconAuto, DeviceScreen.width / 2 - GameImages.iconAuto.getWidth(), originY + 260 + 5, Graphics.TOP | Graphics.LEFT);
			// Counts down remaining enemies toward the killCount threshold of 20 used in
			// update(), floored at 0.
			NumberPainter.drawNumber(g3, Math.max(0, 20 - killCount), DeviceScreen.width / 2, originY + 260 + 8, 0);
        } else {
		    g3.drawImage(GameImages.barImage, originX, DeviceScreen.height, Graphics.BOTTOM | Graphics.LEFT);
		    g3.drawImage(GameImages.iconAuto, DeviceScreen.width / 2 - 5, DeviceScreen.height - 5, Graphics.BOTTOM | Graphics.LEFT);
			NumberPainter.drawNumber(g3, Math.max(0, 20 - killCount), DeviceScreen.width / 2 + GameImages.iconAuto.getWidth(), DeviceScreen.height - 20, 0);
		}

        // Blinks by skipping every fifth tick, like the other state banners.
        if(state == 2 && timer % 5 != 0) {
        	g.drawImage(GameImages.passLevelImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

		// Game over shows two choices, left cancel and right again; during play only pause is
		// shown.
		if(state == 3) {

            SoftKeys.drawButton(g, 0, GameImages.cancelButtonImage);
			SoftKeys.drawButton(g, 4, GameImages.againButtonImage);
		}
        else {

            SoftKeys.drawButton(g, 2, GameImages.pauseButtonImage);
        }
    }

    public final void updateCamera() {


		//Tinh toan toa do Map
   		originY = (short) (DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight() - 260);

		// The leftover height is split evenly above and below, rounding the top half up, plus one
		// bar height; height 400 with 20-pixel bars gives 100 left and originY 70, and 101 left
		// gives 71.
		if(originY <= 0) {
      		originY = (short) GameImages.barImage.getHeight();
        } else {
      		originY = (short) (originY/2 + originY % 2 + GameImages.barImage.getHeight());
        }

        // Same centring horizontally with no bar; width 241 gives originX 0 + 1 = 1 after the odd
        // remainder.
        originX = (short) (DeviceScreen.width - 260);

        System.out.println((new StringBuffer("iLeftScreen:")).append(originX).toString());

        if(originX <= 0) {
           originX = 0;
        } else {
           originX = (short) (originX/2 + originX % 2);
        }


        cameraX = 0;

        // Only a screen narrower than the map scrolls: the player is centred and clamped to
        // 0..260-width; width 240 with player.x 200 gives 80, clamped to 20.
        if(260 > DeviceScreen.width) {
			cameraX = (short) (player.x - DeviceScreen.width / 2);

            if(cameraX < 0)	{
                cameraX = 0;
            } else if(cameraX > 260 - DeviceScreen.width) {
                cameraX = (short) (260 - DeviceScreen.width);
            }
        }

        cameraY = 0;

        // Vertical scroll applies only when the map is taller than the space between the two bars.
        if(260 > DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()) {
            if(player.y > DeviceScreen.height >> 1) {
        		cameraY = (short) (player.y + 10 - DeviceScreen.height + GameImages.barImage.getHeight() + GameImages.barImage.getHeight() );
            }

            // With height 240 and 20-pixel bars the space is 200 and the limit 60; player.y 200
            // first gives 10, then this branch raises it to 60, so a player in the lower half pins
            // the view to the bottom.
            if(cameraY < 0)	{
                cameraY = 0;
        	} else if(player.y > DeviceScreen.height >> 1 && cameraY < 260 - (DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight())) {
        		cameraY = (short) (260 - (DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()));
        	}
        }
	}

    public final void refreshLayout() {
        updateCamera();
    }

    /**
     * Dang ky cac nut bam tren man hinh
     */
    public final void layoutTouchButtons() {
        // Game over registers button 0 at left and 4 at right; ids follow the soft keys handled in
        // onSoftKey().
        if(state == 3) {
            if(!DeviceScreen.hasTouch) {
                System.out.println("Dien thoai khong co touch");
                SoftKeys.registerButton(0, 0, DeviceScreen.height - 30, 70, 30, 0);
                SoftKeys.registerButton(4, DeviceScreen.width - 70, DeviceScreen.height - 30, 70, 30, 1);
                return;
            }
            System.out.println("-- Dang ky TOUCH");
            SoftKeys.clearButtons();
            // On tall screens buttons go at the bottom of a 320-pixel area centred vertically;
            // height 400 gives 40 + 290 = 330.
            int buttonY = DeviceScreen.height > 320 ? (DeviceScreen.height - 320) / 2 + 320 - 30 : DeviceScreen.height - 30;
            SoftKeys.registerButton(0, originX, buttonY, 70, 30, 0);
            SoftKeys.registerButton(4, (DeviceScreen.width > 260 ? 260 + originX : DeviceScreen.width) - 70, buttonY, 70, 30, 1);
            return;
        }
        // Without touch the buttons are registered at screen corners without clearing earlier
        // ones.
        if(!DeviceScreen.hasTouch) {
            System.out.println("Dien thoai khong co touch");
            SoftKeys.registerButton(2, 0, DeviceScreen.height - 30, 70, 30, 0);
            return;
        }
        System.out.println("-- Dang ky TOUCH");
        SoftKeys.clearButtons();
        int buttonY = DeviceScreen.height > 320 ? (DeviceScreen.height - 320) / 2 + 320 - 30 : DeviceScreen.height - 30;
        SoftKeys.registerButton(2, originX, buttonY, 70, 30, 0);
    }

    public final void onPointerDragged(int x, int y, int action) {

	}

    public final void onSoftKey(int key, int x, int y) {

        // Left soft key and pause both raise key 19, right raises key 20; update() reads those
        // keys as pause, back or restart.
        switch(key) {


        case 0: 	//Soft key left
        case 2:		//Pause
            InputHandler.pressKey(19);
            break;

        case 4: 	//Soft key right
            InputHandler.pressKey(20);
           	break;
        }
    }

    public final void update() {

    	// Level passed: after 50 ticks the next map loads, or past level 35 the run ends in state
    	// 4 and is saved.
    	if(state == 2) {

    		timer++;

    		if(timer >= 50) {
    			timer = 0;
                if(++level <= 35) {
                    // loadMap() replaces the player, so the type is carried over through
                    // savedValue.
                    savedValue = player.type;
                    loadMap();
                    player.type = savedValue;
                    state = 0;
                } else {
                    state = 4;
                    new GameSaver();
                    GameSaver.saveLevel();
                }
            }
        } else if(state == 4) {
            SoftKeys.clearButtons();
            timer++;

            if(timer >= 50) {
                timer = 0;
                BaseScreen.setScreen((short) 12);
            }
        } else if(state == 3) {

            // Bullets keep flying after game over; a finished bullet of mode 0 deactivates the
            // player, and the index steps back after each removal.
            for(int i = 0; i < bullets.size(); i++) {
                Projectile bullet   = (Projectile)bullets.elementAt(i);
                
                    bullet.update();

                if(bullet.state == 2) {

                    if(bullet.mode == 0) {
                        player.active = false;
                    }
                    
                    bullets.removeElementAt(i);
                    i--;

                    if(bullets.size() == 0) {
                        break;
                    }
                }
            }

            timer++;

            // On the first tick of game over with no coins, the view is set once and the game over
            // buttons are registered.
            if(timer < 2 && coins == 0) {

                cameraX = 0;

                if(260 > DeviceScreen.width) {
                    cameraX = (short) (player.x - DeviceScreen.width / 2);

                    if(cameraX < 0) {
                        cameraX = 0;
                    } else if(cameraX > 260 - DeviceScreen.width) {
                        cameraX = (short) (260 - DeviceScreen.width);
                    }
                }

                cameraY = 0;

                if(260 > DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()) {

                   	if(240 > DeviceScreen.height) {
                        cameraY = (short) (250 - DeviceScreen.height + GameImages.barImage.getHeight() + GameImages.barImage.getHeight());
                   	}

                   	if(cameraY < 0) {
                        cameraY = 0;
                   	} else if(240 > DeviceScreen.height >> 1 && cameraY < 260 - (DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight())) {
                        cameraY = (short) (260 - (DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()));
                    }
                }

                layoutTouchButtons();
            }

			// Resets the counter before it can pass the largest short value, 32767.
			if(timer > 32757) {
              	timer = 0;
           	}


            // With coins, the screen leaves for screen 12 after 50 ticks; without coins it waits
            // for a key.
            if(timer > 50 && coins > 0) {
				//Playing result

				if(coins > 0) {
					BaseScreen.setScreen((short) 12);
				} else {
					BaseScreen.setScreen((short)2);
	}

            } else if(coins == 0){

                // Key 20 saves and restarts the whole run from level 1 with 50 lives; key 19 saves
                // and returns to screen 2.
                if(InputHandler.isKeyDown(20)){
				//Select

                    new GameSaver();

                    GameSaver.saveLevel();

                    savedValue = 0;
                    level = 1;
                    coins = 0;

                    lives = 50;

                    loadMap();

                    //Tro ve tu dau
					state = 0;
					layoutTouchButtons();
				}
				else if(InputHandler.isKeyDown(19)){
				//Back

                    new GameSaver();

                    GameSaver.saveLevel();

                    BaseScreen.setScreen((short) 2);
				}
            }

            // Keys are cleared every game over tick so one press is not read twice.
            InputHandler.clearKeys();

        	return;
        }

        // Key 19 pauses and opens screen 3; play still steps once more in this tick.
        if(InputHandler.isKeyDown(19)){
            //Pause game
            paused = true;
            openScreen((short) 3);

            InputHandler.clearKeys();
        }

        frameTimer++;

		// Ticks 0..11 keep frame 0, then the frame steps every second tick (12, 14, 16); at 18 it
		// wraps to 0 and frameTimer restarts.
		if(frameTimer > 10 && frameTimer % 2 == 0) {

			frame++;
            if(frame > 3) {
            	frame = 0;
                frameTimer = 0;
            }
        }

        // The twentieth kill ends spawning of the level; state 1 then runs 150 more ticks before
        // the pass screen.
        if(killCount >= 20 && state == 0) {
        	state = 1;
            timer = 0;
        }


        // Returning on the switch to 2 skips the rest of this tick's updates.
        if(state == 1) {
        	timer++;

            if(timer > 150) {
       	    	timer = 0;
                state = 2;
				return;
            }
        }

        if(player != null) {
        	player.update();
        }

        if(flashing) {
        	flashTimer++;

            if(flashTimer > 300) {
        	    flashTimer = 0;
                flashing = false;
            }
        }

        // A freeze lasts 300 ticks, then setFrozen(false) restores the cells round the base.
        if(frozen) {

        	frozenTimer++;

            if(frozenTimer > 300) {
        		setFrozen(false);
            }
        }

		for(int i = 0; i < enemies.size(); i++) {

       		if(((EnemyTank)enemies.elementAt(i)) != null) {
                ((EnemyTank)enemies.elementAt(i)).update();
            }
        }

        // Finished bullets (state 2) are removed in place; a mode 0 bullet also deactivates the
        // player.
        for(int i = 0; i < bullets.size(); i++) {

        	Projectile bullet   = (Projectile)bullets.elementAt(i);
        
            bullet.update();

       	 	if(bullet.state == 2) {

           		if(bullet.mode == 0) {
               		player.active = false;
           		}

               	bullets.removeElementAt(i);
                i--;
            }
       	 }

		if(itemState == 1 && bonus != null) {

		 	Spot spot  = bonus;

		 	// The bonus lives one tick per value point, 300 from spawnBonus(); its flag flips
		 	// between 0 and 1 on every even value to pick the frame.
		 	if(spot.value > 0) {

                spot.value--;

                if(spot.value % 2 == 0) {
					spot.flag++;
                  	if(spot.flag > 1) {
                  		spot.flag = 0;
                    }
                }
           	}

			// An expired bonus frees itemState so a later hat tank can bring another.
			if(bonus.value <= 0) {
				itemState = 2;
            }
        }

        // A spawn is attempted every 21 ticks while spawning is on.
        if(spawning) {
	       	spawnTimer++;

            if(spawnTimer > 20) {
        	   	spawnTimer = 0;
        	   	spawnTank();
            }
       	 }
    }

    public final void spawnTank() {

    	// At most five enemies exist at once; when five are present, spawning is switched off.
    	if(enemies.size() < 5) {

       	 	spawnCount++;

		 	System.out.println((new StringBuffer("============newTankAuto:")).append(spawnCount).toString());

		 	// Counts per type for this level; level 1 uses row 0.
		 	byte count0 = GameUtil.levelEnemyCounts[level - 1][0];
		 	byte count1 = GameUtil.levelEnemyCounts[level - 1][1];
		 	byte count2 = GameUtil.levelEnemyCounts[level - 1][2];

			EnemyTank newTank = new EnemyTank();

			int facing = 0;

        	// Spawn numbers pick the type in order: with counts 10, 6 and 4, spawns 1-10 are type
        	// 0, 11-16 type 1 and 17-20 type 2.
        	if(count0 != 0 && spawnCount <= count0) {

                newTank.type = 0;
                newTank.scoreIndex = 0;
                newTank.hitPoints = 1;

             	// nextInt() can be negative, so % 2 is -1, 0 or 1; only 0 gives 13, else 15.
             	if(random.nextInt() % 2 == 0) {
					facing = 13;
            	} else {

					facing = 15;
                }
        	} else if(count1 != 0 && spawnCount <= count0 + count1) {

                newTank.type = 1;
                newTank.scoreIndex = (byte) (1 + random.nextInt(10) % 2);

		      	System.out.println((new StringBuffer("00000000000000000iTypeAuto:")).append(newTank.scoreIndex).toString());

				newTank.hitPoints = 3;

				int ret = 0;

             	// % 3 on a possibly negative int yields -2..2; 0 gives 13, 1 gives 15 and every
             	// other result gives 14.
             	if((ret = random.nextInt() % 3) == 0) {
					facing = 13;
                }
            	else if(ret == 1) {
					facing = 15;
                }
            	else {
					facing = 14;
                }
        	} else if(count2 != 0 && spawnCount <= count0 + count1 + count2) {
				newTank.type = 2;
                newTank.scoreIndex = 3;
                newTank.hitPoints = 1;

             	if(random.nextInt() % 2 == 0) {
					facing = 13;
            	} else {

					facing = 14;
                }
        	}

        	// Spawn points rotate by spawn number: spawns 1, 2 and 3 use points 1, 2 and 0.
        	newTank.variant = (byte) (spawnCount % 3);
        	newTank.x = spawnPoints[newTank.variant][0];
            newTank.y = spawnPoints[newTank.variant][1];
            //Truyen id xe tang Add
            newTank.tankId = spawnCount;
            
        	// State 3 is set while canMoveTo() checks the spawn cell.
        	newTank.state = 3;

        	// A blocked spawn point undoes the count, so the same spawn number is tried again 21
        	// ticks later.
        	if(!newTank.canMoveTo(newTank.x, newTank.y)) {
            	spawnCount--;
            	return;
        	}
        	else {

            	newTank.state = 0;

				newTank.facing = (byte) facing;
                newTank.tankId = spawnCount;
	            newTank.lifeTime = 5;
                newTank.hasHat = false;

				// Every fifth spawn carries a hat, but only when no item is pending or shown.
				if(spawnCount % 5 == 0 && itemState == 2) {
		            System.out.println(" newTankAuto co items xuat hien ");
		            
                    newTank.hasHat = true;
                    itemState = 0;
             	}

                enemies.addElement(newTank);
        	}
        }
    	else {
        	// Within this file only resetState() turns spawning back on.
        	spawning = false;
        }
    }

    public final void setFrozen(boolean modeFrozen) {

	    frozen = modeFrozen;

        // Cells in rows 22-25 and columns 10-15, round the base drawn at (120, 240), become code
        // 50; unfreezing sets them to 42; cells holding 54 are kept.
        if(frozen) {

        	frozenTimer = 0;

            for(int row = 22; row < 26; row++) {
            	for(int col = 10; col <= 15; col++) {
                	if(mapGrid[row][col] != 54) {
					mapGrid[row][col] = 50;
                    }
                }
            }
		} else {

            for(int row = 22; row < 26; row++) {
            	for(int col = 10; col <= 15; col++) {
                	if(mapGrid[row][col] != 54) {
					mapGrid[row][col] = 42;
                    }
                }
            }
        }
	}

    public final void spawnBonus() {

    	bonus = new Spot();

        // Random item type 0..5, on screen for 300 ticks.
        bonus.type = (byte) random.nextInt(6);
        bonus.value = 300;

        int row = 0;
		int col = 0;
      	boolean needUpdate = true;

        // Picks rows and columns 2..22 until the cell's code is not in 2..33, 43..51 or 54.
        while(needUpdate) {

            needUpdate = false;
		    row = random.nextInt(21) + 2;
		    col = random.nextInt(21) + 2;

           	if(mapGrid[row][col] > 1 && mapGrid[row][col] <= 33 || mapGrid[row][col] == 54 || mapGrid[row][col] >= 43 && mapGrid[row][col] <= 51) {
				needUpdate = true;
    		}
    	}

        // The item is centred in its cell, e.g. row 4, col 7 gives (75, 45).
        bonus.x = (short) (col * 10 + 5);
        bonus.y = (short) (row * 10 + 5);
    }
}
