package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * GameSaver writes and reads fields with these names one by one in this same order. A new field
 * here is not persisted unless both the save and load lists gain it.
 */
public class Tank {
    public short x;
    public short y;
    public byte direction;
    public byte facing;
    public byte state;
    public byte hitPoints;
    public byte type;
    public boolean active;
    public short lifeTime;
    public byte attackType;
    public byte tick = 0;
    public byte frame = 0;
    public short distance;
    public byte dieType;
    public byte scoreIndex;
    public boolean isAnimating;
    public byte animStep = 0;
    /**
     * Ticks since the last shot; the shot's cool-down ends when it passes the type's limit.
     */
    public byte fireTimer;

    /**
     * hitPoints starts at 1, so a new tank stays in state 0 until something lowers it; update
     * never changes it.
     */
    public Tank() {
        hitPoints = 1;
        lifeTime = 50;
        attackType = 0;
        state = 0;

    }

    // keeps a grid index inside the 26 map cells
    private static int clamp(int value) {
        if (value < 0) {
            value = 0;
        } else if (value >= 26) {
            value = 25;
        }
        return value;
    }

    /**
     * Tells whether a tank centred at (x, y) can move in direction. It probes three cells one step
     * ahead on 10-pixel map cells: the centre line and 9 pixels to either side.
     */
    public final boolean isPathClear(int direction, int x, int y) {
        // The tank's 10-pixel half-width must stay inside the 260-pixel field on both axes,
        // otherwise the move is refused. With x and y in 10..250, every probe index already falls
        // in 0..25.
        if (x - 10 < 0 || x + 10 > 260 || y - 10 < 0 || y + 10 > 260) {
            return false;
        }

        int centerRow = 0;
        int centerCol = 0;
        int leftRow = 0;
        int leftCol = 0;
        int rightRow = 0;
        int rightCol = 0;

        // Direction 15 probes increasing x, 14 decreasing x, 12 decreasing y and 13 increasing y.
        // Example for 15 at (100, 55): column (100 + 9) / 10 = 10, rows 5, 4 and 6. Any other
        // direction leaves all indices at 0 and tests cell [0][0].
        if (direction == 15) {
            int col = (x + 9) / 10;
            centerRow = y / 10;
            leftRow = (y - 9) / 10;
            rightRow = (y + 9) / 10;
            centerCol = col;
            leftCol = col;
            rightCol = col;
        } else if (direction == 14) {
            int col = (x - 10) / 10;
            centerRow = y / 10;
            leftRow = (y - 9) / 10;
            rightRow = (y + 9) / 10;
            centerCol = col;
            leftCol = col;
            rightCol = col;
        } else if (direction == 12) {
            int row = (y - 10) / 10;
            centerCol = x / 10;
            leftCol = (x - 9) / 10;
            rightCol = (x + 9) / 10;
            centerRow = row;
            leftRow = row;
            rightRow = row;
        } else if (direction == 13) {
            int row = (y + 9) / 10;
            centerCol = x / 10;
            leftCol = (x - 9) / 10;
            rightCol = (x + 9) / 10;
            centerRow = row;
            leftRow = row;
            rightRow = row;
        }

        int cRow = clamp(centerRow);
        int lRow = clamp(leftRow);
        int rRow = clamp(rightRow);
        int cCol = clamp(centerCol);
        int lCol = clamp(leftCol);
        int rCol = clamp(rightCol);

        byte centerCell = GameScreen.mapGrid[cRow][cCol];
        byte leftCell = GameScreen.mapGrid[lRow][lCol];
        byte rightCell = GameScreen.mapGrid[rRow][rCol];

        // A cell is passable only if its value is below 2 or above 51 and is not 54, so values
        // 2..51 and 54 block.
        return (centerCell != 54 && (centerCell < 2 || centerCell > 51)
                && leftCell != 54 && (leftCell < 2 || leftCell > 51)
                && rightCell != 54 && (rightCell < 2 || rightCell > 51));
    }

    /**
     * Drawn only in state 1. Anchor 3 is HCENTER | VCENTER, so (x, y) is the image centre.
     */
    public void draw(Graphics g) {
        if (this.state == 1) {
            g.drawImage(GameImages.e0Frames[this.frame], this.x, this.y, 3);
        }
    }

    /**
     * In state 0, an optional 8-step animation advances one step every 2 ticks, and the tank moves
     * to state 1 once hitPoints is 0 or less. In state 1, the frame advances every 3 ticks and
     * after 8 frames (24 updates) the tank moves to state 2. Other states are left unchanged.
     */
    public void update() {
        if (this.state == 0) {
            if (this.isAnimating) {
                tick++;
                if (this.tick >= 2) {
                    this.tick = 0;
                    this.animStep++;
                    if (this.animStep >= 8) {
                        this.animStep = 0;
                        this.isAnimating = false;
                    }
                }
            }
            if (this.hitPoints <= 0) {
                this.state = 1;
            }
        } else if (this.state == 1) {
            this.tick++;
            if (this.tick >= 3) {
                this.tick = 0;
                this.frame++;
                if (this.frame >= 8) {
                    this.frame = 0;
                    this.state = 2;
                    // Only dieType 0 raises killCount and awards typeCost[scoreIndex] coins, so
                    // scoreIndex must be a valid index into that table.
                    if (this.dieType == 0) {
                        GameScreen.getInstance().killCount++;
                        System.out.println("======iCountAutoDie:" + GameScreen.getInstance().killCount);
                        GameScreen.coins += GameUtil.typeCost[this.scoreIndex];
                    }
                }
            }
        }
    }

    /**
     * frameIndex follows level 0, 1 or 2; any other level keeps its current frameIndex. The bullet
     * joins the shared bullets list, of which GameSaver stores only the first six.
     */
    public static void enqueueBullet(Projectile bullet) {
        if (bullet.level == 0) {
            bullet.frameIndex = 0;
        } else if (bullet.level == 1) {
            bullet.frameIndex = 1;
        } else if (bullet.level == 2) {
            bullet.frameIndex = 2;
        }
        
        GameScreen.getInstance().bullets.addElement(bullet);

    }
}
