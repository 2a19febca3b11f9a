/*
 * Runs the player's tank each tick from key state and draws it. update handles a lost life in
 * state 2. While alive, it counts the shield down, moves in at most one direction per tick, and
 * scrolls the GameScreen camera. Each move tries a full typeSpeed step, then one pixel, then a
 * sideways snap onto the 10-pixel grid. Every probe must pass the inherited isPathClear and
 * isFreeAndPickUpItems, which blocks on living enemies and collects an overlapping bonus as a side
 * effect. With no direction key held the tank creeps toward the grid, and key 18 queues a shot
 * while active is clear.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/*
Tank cua nguoi choi.
Bo sung so voi Tank co ban:
- spawnX, spawnY: vi tri luu lai khi hoi sinh (checkpoint)
- shielded, shieldTimer: lop khien bao ve sau khi hoi sinh hoac nhat mu
*/

public final class PlayerTank extends Tank {
	
    /**
     * Player tank. facing takes the same direction codes as EnemyTank. spawnX and
     * spawnY are where the tank returns after losing a life.
     */
    public short spawnX;        
    public short spawnY;        
    /**
     * Cleared at the start of each living tick and set by any handled direction key. When it stays
     * false, the tank creeps one pixel toward the 10-pixel grid instead of steering.
     */
    private boolean moveHeld; 
    public boolean shielded;    // co khien?
    /**
     * Counts up each living tick while shielded, and the shield drops once this passes 300.
     * Starting at 250 the shield lasts 51 ticks; starting at 0 it lasts 301. Its parity also
     * alternates the two overlay frames in draw.
     */
    public short shieldTimer;  

    /**
     * Starts facing up with the type held in GameScreen.savedValue. The shield starts from 250 as
     * after a respawn, and dieType is 1 where EnemyTank uses 0.
     */
    public PlayerTank() {
        this.facing      = 12;
        this.type        = GameScreen.savedValue;
        this.shielded    = true;
        this.shieldTimer = 250;
        this.dieType     = 1;
    }

    //draw

    public final void draw(Graphics g) {
        // Only state 1 delegates to Tank.draw; every other state falls through to the body
        // drawing.
        if (this.state == 1) {
            super.draw(g);
            return;
        }
        // Body frames come from s4, s3, s1 and s2 for right, left, up and down, indexed by type,
        // so a type upgrade changes the sprite. The muzzle frame rotates as in EnemyTank.
        if (this.facing == 15) {
            // mat quay ve ben phai 
            g.drawImage(GameImages.s4Frames[this.type], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            if (this.isAnimating)
                g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                        GameImages.fFrames[this.animStep].getWidth(),
                        GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_ROT90,
                        this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.facing == 14) {
            // trai 
            g.drawImage(GameImages.s3Frames[this.type], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            if (this.isAnimating)
                g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                        GameImages.fFrames[this.animStep].getWidth(),
                        GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_ROT270,
                        this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.facing == 12) {
            // len tren
            g.drawImage(GameImages.s1Frames[this.type], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            if (this.isAnimating)
                g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                        GameImages.fFrames[this.animStep].getWidth(),
                        GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_NONE,
                        this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.facing == 13) {
            // xuống dưới 
            g.drawImage(GameImages.s2Frames[this.type], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            if (this.isAnimating)
                g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                        GameImages.fFrames[this.animStep].getWidth(),
                        GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_ROT180,
                        this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The shield overlay is drawn last, over body and muzzle.
        if (this.shielded) {
            g.drawImage(GameImages.tankEffFrames[this.shieldTimer % 2],
                    this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Kiem tra xem co the di chuyen den (newX, newY) du khong.
     * Ngoai ra: kiem tra vat pham va nhat neu cham duoc.
     */
    private boolean isFreeAndPickUpItems(int newX, int newY) {
        // Bonus pickup tests the tank's current position, not (newX, newY), with 20x20 boxes
        // centred on tank and bonus. The effect therefore applies even if the move is then
        // refused. value is zeroed after a pickup, so the many calls in one tick collect it
        // only once.
        short curX = this.x;
        short curY = this.y;

        // Kiem tra cham vat pham (bonus)
        if (GameScreen.getInstance().bonus.value > 0
                && GameUtil.overlapSquare(
                        curX - 10, curY - 10, 20, 20,
                        GameScreen.getInstance().bonus.x - 10,
                        GameScreen.getInstance().bonus.y - 10, 20, 20)) {
            // Am thanh an vat pham
            if (Core.SceneManager.instance.isEnabled() && GameScreen.getInstance().bonus.type != 4)
                Core.SceneManager.instance.play(3);

            // Ap dung hieu ung tuong ung

            if (GameScreen.getInstance().bonus.type == 0) {
                System.out.println("AN DUOC ITEMS =======ITEMS_SHOVEL==");
                GameScreen.getInstance().setFrozen(true);
            } else if (GameScreen.getInstance().bonus.type == 1) {
                // Mu -> bat khien
                System.out.println("AN DUOC ITEMS =======ITEMS_HAT==");
                this.shielded    = true;
                // Restarting the counter at 0 gives 301 ticks of shield, longer than the 51 after
                // a respawn. It also extends a shield already running.
                this.shieldTimer = 0;
            } else if (GameScreen.getInstance().bonus.type == 2) {
                // Tank hoi sinh -> +1 mang
                System.out.println("AN DUOC ITEMS =======ITEMS_TANK==");
                // lives has no upper limit here.
                GameScreen.lives++;
            } else if (GameScreen.getInstance().bonus.type == 3) {
                // Ngoi sao

                System.out.println("AN DUOC ITEMS =======ITEMS_STAR==");
                // Upgrades GameScreen's player rather than this object, capped at type 2, the
                // highest value the fire code's animStep choice handles. Losing a life resets type
                // to 0.
                if (GameScreen.getInstance().player.type < 2)
                    GameScreen.getInstance().player.type++;
            } else if (GameScreen.getInstance().bonus.type == 4) {
                // Luu dan -> pha huy tat ca tank dich
                System.out.println("AN DUOC ITEMS =======ITEMS_GRENADE= luu dan=");
                // Every enemy in state 0 goes to state 1, including those still blinking in with
                // lifeTime above zero. For this type the general pickup sound is skipped and sound
                // 2 is played instead.
                for (int idx2 = 0; idx2 < GameScreen.getInstance().enemies.size(); idx2++) {
                    if (GameScreen.getInstance().enemies.elementAt(idx2) != null
                            && ((EnemyTank) GameScreen.getInstance().enemies.elementAt(idx2)).state == 0) {
                        ((EnemyTank) GameScreen.getInstance().enemies.elementAt(idx2))
                                .state = 1;
                    }
                }
                if (Core.SceneManager.instance.isEnabled())
                    Core.SceneManager.instance.play(2);
            } else if (GameScreen.getInstance().bonus.type == 5) {
                // Dong ho -> tam dung tank dich
                System.out.println("AN DUOC ITEMS =======ITEMS_CLOCK==");
                // Clears the spawn blink of every enemy still blinking, then sets flashing. While
                // flashing is set, EnemyTank.update returns before moving, firing or respawning.
                for (int idx2 = 0; idx2 < GameScreen.getInstance().enemies.size(); idx2++) {
                    if (((EnemyTank) GameScreen.getInstance().enemies.elementAt(idx2)) != null
                            && ((EnemyTank) GameScreen.getInstance().enemies.elementAt(idx2)).lifeTime > 0) {
                        ((EnemyTank) GameScreen.getInstance().enemies.elementAt(idx2)).lifeTime = 0;
                    }
                }
                GameScreen.getInstance().flashing   = true;
                // flashTimer restarts from 0 on each such pickup.
                GameScreen.getInstance().flashTimer = 0;
            }

            // An vat pham khoi man hinh
            GameScreen.getInstance().bonus.value = 0;
            System.out.println("&&&&&&xuat hien item lai&&&&&&&&&&");
            // itemState 2 hands a bonus marker to the next enemy that respawns, and that enemy
            // sets itemState back to 0.
            GameScreen.itemState = 2; // tao vat pham moi
        }

        // Kiem tra va cham vo tank
        for (int idx3 = 0; idx3 < GameScreen.getInstance().enemies.size(); idx3++) {
            // Only living enemies block, and unlike EnemyTank.canMoveTo, hitPoints is ignored.
            // Walls are left to isPathClear.
            if (GameScreen.getInstance().enemies.elementAt(idx3) != null
                    && ((EnemyTank) GameScreen.getInstance().enemies.elementAt(idx3)).state == 0) {
                Tank enemy = (EnemyTank) GameScreen.getInstance().enemies.elementAt(idx3);
                // The first enemy in range refuses the move.
                if (GameUtil.inRange(newX, newY, enemy.x, enemy.y))
                    return false; // vo tank thi khong duoc den
            }
        }
        // Only enemies can refuse a move here, so with no living enemy every position passes.
        return true;
    }

    //cap nhat
    public final void update() {
        // The base update runs first, so a state change it makes is handled in this same tick.
        super.update();

        // Trang thai 2: hoi sinh
        if (this.state == 2) {
            PlayerTank player = this;
            // A lost life is handled in one tick: state goes straight back to 0 and a life is
            // taken before the count is checked. Example: with lives 1 the count drops to 0 and
            // the screen enters state 3; with lives 3 the tank reappears with 2 left.
            this.state = 0;
            GameScreen.lives--;

            // Type and shield are reset even when the game ends, so type upgrades are lost on
            // every death.
            player.type        = 0;
            player.shielded    = true;
            player.shieldTimer = 250;

            if (GameScreen.lives <= 0) {
                GameScreen.getInstance().state = 3;
            } else {
                // reset hieu ung va tai ve checkpoint
                player.x     = player.spawnX;
                player.y     = player.spawnY;
                player.facing   = 12;
                player.hitPoints = 1;
                GameScreen.getInstance().updateCamera();
            }
            return;
        }

        // Shield, movement and firing run only in state 0.
        if (this.state != 0) return;

        //Đếm thời gian khiên 
        if (this.shielded) {
            this.shieldTimer++;
            if (this.shieldTimer > 300) this.shielded = false;
        }

        // Cleared before the key checks so the grid creep below runs only on ticks where no
        // direction key was handled.
        this.moveHeld = false;

        // Luu y: trong cac bieu thuc "height >> 1 - ...", phep tru duoc tinh truoc phep dich bit

        //thao tac ban phim
        if (Core.InputHandler.isKeyDown(15)) {
        	this.facing = 15;
            this.moveHeld  = true;

            // Same three tiers as the enemy: a full typeSpeed step, then one pixel, then a grid
            // snap. The camera scrolls by the same amount the tank moved.
            if (this.isFreeAndPickUpItems(this.x + 10 + GameUtil.typeSpeed[this.type], this.y)
                    && this.isPathClear(this.facing, this.x + GameUtil.typeSpeed[this.type], this.y)) {
            	this.x = (short)(this.x + GameUtil.typeSpeed[this.type]);

                // The camera follows only when the screen is narrower than 260. Example width 240:
                // it moves while cameraX is below 20 and the tank's previous x is past 120.
                if (260 > Core.DeviceScreen.width
                        && 260 - Core.DeviceScreen.width > GameScreen.getInstance().cameraX
                        && this.x - GameUtil.typeSpeed[this.type] > (Core.DeviceScreen.width >> 1)) {
                    GameScreen.getInstance().cameraX += GameUtil.typeSpeed[this.type];
                }
            } else if (this.isFreeAndPickUpItems(this.x + 1, this.y)
                    && this.isPathClear(this.facing, this.x + 1, this.y)) {
            	this.x++;
                if (260 > Core.DeviceScreen.width
                        && 260 - Core.DeviceScreen.width > GameScreen.getInstance().cameraX
                        && this.x - 1 > (Core.DeviceScreen.width >> 1)) {
                    GameScreen.getInstance().cameraX++;
                }
            } else {
                // Thu canh chinh lech 
                int switchY;
                switchY = this.y + (10 - this.y % 10);
                if (this.y % 10 > 4 && this.isFreeAndPickUpItems(this.x + 10 + GameUtil.typeSpeed[this.type], switchY)
                        && this.isPathClear(13, this.x + GameUtil.typeSpeed[this.type], switchY)) {
                	this.y = (short)(this.y + (10 - this.y % 10));
                    // A successful snap ends update, so the grid creep and the fire check are
                    // skipped this tick.
                    return;
                }
                switchY = this.y - this.y % 10;
                if (this.y % 10 <= 4 && this.isFreeAndPickUpItems(this.x + 10 + GameUtil.typeSpeed[this.type], switchY)
                        && this.isPathClear(12, this.x + GameUtil.typeSpeed[this.type], switchY)) {
                	this.y = (short)(this.y - this.y % 10);
                    return;
                }
            }

        } else if (Core.InputHandler.isKeyDown(14)) {
            this.moveHeld  = true;
            this.facing = 14;

            if (this.isFreeAndPickUpItems(this.x - GameUtil.typeSpeed[this.type], this.y)
                    && this.isPathClear(this.facing, this.x - GameUtil.typeSpeed[this.type], this.y)) {
                this.x = (short)(this.x - GameUtil.typeSpeed[this.type]);
                // Scrolls left when the tank's screen position, x minus cameraX, falls below
                // mid-screen, and never lets cameraX go below 0.
                if (260 > Core.DeviceScreen.width
                        && this.x - GameScreen.getInstance().cameraX < (Core.DeviceScreen.width >> 1)
                        && this.x + GameUtil.typeSpeed[this.type] > (Core.DeviceScreen.width >> 1)) {
                    GameScreen.getInstance().cameraX -= GameUtil.typeSpeed[this.type];
                    if (GameScreen.getInstance().cameraX < 0)
                        GameScreen.getInstance().cameraX = 0;
                }
            } else if (this.isFreeAndPickUpItems(this.x - 1, this.y)
                    && this.isPathClear(this.facing, this.x - 1, this.y)) {
                // The one-pixel step scrolls the camera by one pixel under the same conditions.
                this.x--;
                if (260 > Core.DeviceScreen.width
                        && this.x - GameScreen.getInstance().cameraX < (Core.DeviceScreen.width >> 1)
                        && this.x + 1 > (Core.DeviceScreen.width >> 1)) {
                    GameScreen.getInstance().cameraX--;
                    if (GameScreen.getInstance().cameraX < 0)
                        GameScreen.getInstance().cameraX = 0;
                }
            } else {
                // Thu canh chinh lech 

                int switchY;
                // Same snap as for the right key, probing one step to the left.
                switchY = this.y + (10 - this.y % 10);
                if (this.y % 10 > 4 && this.isFreeAndPickUpItems(this.x - GameUtil.typeSpeed[this.type], switchY)
                        && this.isPathClear(13, this.x - GameUtil.typeSpeed[this.type], switchY)) {
                	this.y = (short)(this.y + (10 - this.y % 10));
                    return;
                }
                switchY = this.y - this.y % 10;
                if (this.y % 10 <= 4 && this.isFreeAndPickUpItems(this.x - GameUtil.typeSpeed[this.type], switchY)
                        && this.isPathClear(12, this.x - GameUtil.typeSpeed[this.type], switchY)) {
                	this.y = (short)(this.y - this.y % 10);
                    return;
                }
            }

        } else if (Core.InputHandler.isKeyDown(12)) {
            this.moveHeld  = true;
            this.facing = 12;
            if (this.isFreeAndPickUpItems(this.x, this.y - GameUtil.typeSpeed[this.type])
                    && this.isPathClear(this.facing, this.x, this.y - GameUtil.typeSpeed[this.type])) {
            	this.y = (short)(this.y - GameUtil.typeSpeed[this.type]);
                if (260 > Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()
                        && this.y - GameScreen.getInstance().cameraY < (Core.DeviceScreen.height >> 1)
                        && this.y + GameUtil.typeSpeed[this.type] > (Core.DeviceScreen.height >> 1 - GameImages.barImage.getHeight())) {
                    // cameraY never goes below 0.
                    GameScreen.getInstance().cameraY -= GameUtil.typeSpeed[this.type];
                    if (GameScreen.getInstance().cameraY < 0)
                        GameScreen.getInstance().cameraY = 0;
                }
            } else if (this.isFreeAndPickUpItems(this.x, this.y - 1)
                    && this.isPathClear(this.facing, this.x, this.y - 1)) {
            	this.y--;
                if (260 > Core.DeviceScreen.height - GameImages.barImage.getHeight()
                        && this.y - GameScreen.getInstance().cameraY < (Core.DeviceScreen.height >> 1)
                        && this.y + 1 > (Core.DeviceScreen.height >> 1 - GameImages.barImage.getHeight())) {
                    GameScreen.getInstance().cameraY--;
                    if (GameScreen.getInstance().cameraY < 0)
                        GameScreen.getInstance().cameraY = 0;
                }
            } else {
                int switchX;
                // For vertical travel the snap is on x. x % 10 above 4 snaps right to the next
                // multiple of 10, otherwise left: x = 36 tries 40, and x = 32 tries 30.
                switchX = this.x + (10 - this.x % 10);
                if (this.x % 10 > 4 && this.isFreeAndPickUpItems(switchX, this.y - GameUtil.typeSpeed[this.type])
                        && this.isPathClear(15, switchX, this.y - GameUtil.typeSpeed[this.type])) {
                	this.x = (short)(this.x + (10 - this.x % 10));
                    return;
                }
                switchX = this.x - this.x % 10;
                if (this.x % 10 <= 4 && this.isFreeAndPickUpItems(switchX, this.y - GameUtil.typeSpeed[this.type])
                        && this.isPathClear(14, switchX, this.y - GameUtil.typeSpeed[this.type])) {
                	this.x = (short)(this.x - this.x % 10);
                    return;
                }
            }

        } else if (Core.InputHandler.isKeyDown(13)) {
            this.moveHeld  = true;
            this.facing = 13;

            if (this.isFreeAndPickUpItems(this.x, this.y + GameUtil.typeSpeed[this.type])
                    && this.isPathClear(this.facing, this.x, this.y + GameUtil.typeSpeed[this.type])) {
            	this.y = (short)(this.y + GameUtil.typeSpeed[this.type]);
                if (260 > Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()
                        && this.y - GameScreen.getInstance().cameraY > (Core.DeviceScreen.height >> 1)
                        && this.y + GameUtil.typeSpeed[this.type] > (Core.DeviceScreen.height >> 1 - GameImages.barImage.getHeight() - GameImages.barImage.getHeight())) {
                    GameScreen.getInstance().cameraY += GameUtil.typeSpeed[this.type];
                    // cameraY is capped at 260 minus the height left between the two bars. Example
                    // height 240 and bar height 10: 220 pixels show, so cameraY stops at 40.
                    if (GameScreen.getInstance().cameraY >= (260 - (Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight())))
                        GameScreen.getInstance().cameraY = (short)(260
                                - (Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()));
                }
            } else if (this.isFreeAndPickUpItems(this.x, this.y + 1)
                    && this.isPathClear(this.facing, this.x, this.y + 1)) {
            	this.y++;
                if (260 > Core.DeviceScreen.height
                        && 260 - Core.DeviceScreen.height > GameScreen.getInstance().cameraY
                        && this.y - 1 > (Core.DeviceScreen.height >> 1 - GameImages.barImage.getHeight())) {
                    GameScreen.getInstance().cameraY++;
                    if (GameScreen.getInstance().cameraY >= (260 - (Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight())))
                        GameScreen.getInstance().cameraY = (short)(260
                                - (Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()));
                }
            } else {
                int switchX;
                // Thu canh chinh lech
                switchX = this.x + (10 - this.x % 10);
                if (this.isFreeAndPickUpItems(switchX, this.y + GameUtil.typeSpeed[this.type])
                        && this.isPathClear(15, switchX, this.y + GameUtil.typeSpeed[this.type])) {
                	this.x = (short)(this.x + (10 - this.x % 10));
                    return;
                }
                switchX = this.x - this.x % 10;
                if (this.isFreeAndPickUpItems(switchX, this.y + GameUtil.typeSpeed[this.type])
                        && this.isPathClear(14, switchX, this.y + GameUtil.typeSpeed[this.type])) {
                	this.x = (short)(this.x - this.x % 10);
                    return;
                }
            }
        }


        // Chỉnh trục lưới khi không nhan nut chiu huong
        if (!this.moveHeld) {
            if (this.x % 10 != 0 || this.y % 10 != 0) {
                if (this.x % 10 != 0 && this.facing == 15
                        && this.isFreeAndPickUpItems(this.x + 1, this.y)
                        && this.isPathClear(this.facing, this.x + 1, this.y)) {
                	this.x++;
                    if (260 > Core.DeviceScreen.width
                            && 260 - Core.DeviceScreen.width > GameScreen.getInstance().cameraX
                            && this.x - 1 > (Core.DeviceScreen.width >> 1)) {
                        GameScreen.getInstance().cameraX++;
                    }
                } else if (this.x % 10 != 0 && this.facing == 14
                        && this.isFreeAndPickUpItems(this.x - 1, this.y)
                        && this.isPathClear(this.facing, this.x - 1, this.y)) {
                	this.x--;
                    if (260 > Core.DeviceScreen.width
                            && this.x - GameScreen.getInstance().cameraX < (Core.DeviceScreen.width >> 1)
                            && this.x + 1 > (Core.DeviceScreen.width >> 1)) {
                        GameScreen.getInstance().cameraX--;
                        if (GameScreen.getInstance().cameraX < 0)
                            GameScreen.getInstance().cameraX = 0;
                    }
                } else if (this.y % 10 != 0 && this.facing == 12
                        && this.isFreeAndPickUpItems(this.x, this.y - 1)
                        && this.isPathClear(this.facing, this.x, this.y - 1)) {
                	this.y--;
                    if (260 > Core.DeviceScreen.height - GameImages.barImage.getHeight()
                            && this.y - GameScreen.getInstance().cameraY < (Core.DeviceScreen.height >> 1)
                            && this.y + 1 > (Core.DeviceScreen.height >> 1 - GameImages.barImage.getHeight())) {
                        GameScreen.getInstance().cameraY--;
                        if (GameScreen.getInstance().cameraY < 0)
                            GameScreen.getInstance().cameraY = 0;
                    }
                } else if (this.y % 10 != 0 && this.facing == 13
                        && this.isFreeAndPickUpItems(this.x, this.y + 1)
                        && this.isPathClear(this.facing, this.x, this.y + 1)) {
                	this.y++;
                    if (260 > Core.DeviceScreen.height
                            && 260 - Core.DeviceScreen.height > GameScreen.getInstance().cameraY
                            && this.y - 1 > (Core.DeviceScreen.height >> 1 - GameImages.barImage.getHeight())) {
                        GameScreen.getInstance().cameraY++;
                        if (GameScreen.getInstance().cameraY >= (260 - (Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight())))
                            GameScreen.getInstance().cameraY = (short)(260
                                    - (Core.DeviceScreen.height - GameImages.barImage.getHeight() - GameImages.barImage.getHeight()));
                    }
                }
            }
        }
        // Phim 18 de ban dan
        if (!this.active && Core.InputHandler.isKeyDown(18)) {
            // Releasing key 18 at once makes each press fire a single shot; holding the key does
            // not repeat.
            Core.InputHandler.releaseKey(18);
            if (Core.SceneManager.instance.isEnabled())
                Core.SceneManager.instance.play(1);

            // Nothing in this class clears active, so no second shot is queued from here until it
            // becomes false again.
            this.active = true;
            this.isAnimating = true;
            if (this.type == 0)        this.animStep = 4;
            else if (this.type == 1)    this.animStep = 2;
            else if (this.type == 2)   this.animStep = 0;
            this.fireTimer = 0;
            Projectile b = new Projectile();
            b.direction  = this.facing;
            // Player shots use mode 0, take their range from typeRange by type and leave extra
            // unset. Enemy shots use mode 1 and carry their tankId in extra.
            b.mode       = 0;
            b.range      = GameUtil.typeRange[this.type];
            b.level      = this.type;
            b.y          = this.y;
            b.x          = this.x;
            Tank.enqueueBullet(b);
        }
    }
}
