/*
 * Runs one computer-controlled tank per game tick and draws it. update first lets the base Tank
 * update run. It then either recycles a tank in state 2 into a fresh spawn, or moves a living tank
 * (state 0) along its facing and fires. Movement tries a full enemySpeed step, then a one-pixel
 * step, and only when both fail asks chooseDirections for open directions and lets turnRandomly
 * take one. Every candidate position must pass canMoveTo, which checks other enemies and the
 * player, and the inherited isPathClear. draw picks the body frame from facing and scoreIndex.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * EnemyTank — tank do AI dieu khien.
 *
 * Thua ke Tank va bo sung:
 *  - Danh dau tank mang vat pham (hasHat, hatTimer)
 *  - AI chon huong ngau nhien
 *
 * Trang thai:
 *  0 -> dang song (nhap nhay khi lifeTime > 0)
 *  1 -> bi no
 *  2 -> tai sinh
 *  3 -> het luot tai sinh
 */
public final class EnemyTank extends Tank {

    /**
     * Enemy tank. Its facing is one of the arrow keys' action codes: 15
     * moves right, 14 left, 12 up and 13 down, as the movement code shows.
     */
    public byte    variant;

    /**
     * Set to GameScreen.spawnCount when this tank is reused as a new spawn, and copied into each
     * of its projectiles' extra field. canMoveTo ignores any enemy with the same tankId, so two
     * tanks sharing an id never block each other.
     */
    public byte    tankId;     // so thu tu cua tank

    /**
     * Read by draw to overlay a marker. A tank recycled while this is still set calls spawnBonus
     * and sets itemState to 1. A respawn takes the marker again when itemState is 2.
     */
    public boolean hasHat;     // tank mang vat pham?
    /**
     * On each living tick while hasHat is set this steps 1, 2, then back to 0.
     */
    private byte   hatTimer;   // dem icon nhay

    // Mang chua ket qua chooseDirections()

    private Vector possibleDirections = new Vector();

    /**
     * Grows on each chooseDirections call that finds no open direction. It is reset only after it
     * passes 20, not when a direction is found, so blocked calls from separate stalls add up.
     */
    private byte blockedTicks;   // so lan lien tiep khong chon duoc huong

    // Constructor
    public EnemyTank() {
        this.hasHat     = false;
        this.hatTimer   = 0;
        // A new tank starts in the living state 0. When the tank is reused, the respawn branch of
        // update assigns type, hit points, facing and tankId.
        this.state      = 0;
        this.dieType    = 0;
    }

    // draw
    public final void draw(Graphics g) {
        // State 1 is drawn entirely by Tank.draw; states 2 and 3 draw nothing here.
        if (this.state == 1) {
            super.draw(g);
            return;
        }
        if (this.state == 0) {
            // Overlays the spawn effect while lifeTime counts down, choosing autoEffFrames by its
            // parity. A respawn sets lifeTime to 5, so the values 5, 4, 3, 2, 1 show frames 1, 0,
            // 1, 0, 1. The body is drawn over it afterwards.
            if (this.lifeTime > 0)
                g.drawImage(GameImages.autoEffFrames[(int)(this.lifeTime % 2)], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            
            // Each facing has its own body array (c4 right, c3 left, c1 up, c2 down), indexed by
            // scoreIndex. The muzzle frame is one image rotated to match: no rotation for up, 90
            // for right, 180 for down, 270 for left.
            if (this.facing == 15) {
                g.drawImage(GameImages.c4Frames[this.scoreIndex], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
                if (this.isAnimating)
                    g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                            GameImages.fFrames[this.animStep].getWidth(),
                            GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_ROT90,
                            this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            } else if (this.facing == 14) {
                g.drawImage(GameImages.c3Frames[this.scoreIndex], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
                if (this.isAnimating)
                    g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                            GameImages.fFrames[this.animStep].getWidth(),
                            GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_ROT270,
                            this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            } else if (this.facing == 12) {
                g.drawImage(GameImages.c1Frames[this.scoreIndex], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
                if (this.isAnimating)
                    g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                            GameImages.fFrames[this.animStep].getWidth(),
                            GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_NONE,
                            this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            } else if (this.facing == 13) {
                g.drawImage(GameImages.c2Frames[this.scoreIndex], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
                if (this.isAnimating)
                    g.drawRegion(GameImages.fFrames[this.animStep], 0, 0,
                            GameImages.fFrames[this.animStep].getWidth(),
                            GameImages.fFrames[this.animStep].getHeight(), Sprite.TRANS_ROT180,
                            this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            }

            // Ve dau hieu tank mang vat pham neu co
            if (this.hasHat) {
                // Drawn after body and muzzle so it sits on top; indexed by type rather than
                // scoreIndex.
                g.drawImage(GameImages.circleFrames[this.type], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    // Kiem tra kha nang di chuyen

    public final boolean canMoveTo(int x, int y) {
        // Only living enemies other than this one, and only those with hitPoints above zero,
        // block. Null slots are skipped. Every respawned enemy gets 1 to 3 hit points.
        for (int i = 0; i < GameScreen.getInstance().enemies.size(); i++) {
            EnemyTank other;
            // Vector slots may be null and are skipped before the cast.
            if (GameScreen.getInstance().enemies.elementAt(i) == null) continue;
            other = (EnemyTank) GameScreen.getInstance().enemies.elementAt(i);
            if (other.state == 0
                    && this.tankId != other.tankId
                    && other.hitPoints > 0
                    && GameUtil.inRange(x, y, other.x, other.y)) {
                System.out.println("Va cham voi xa tank.iIndex:"
                        + other.tankId + " iIndex:" + this.tankId);
                // Returns on the first blocking enemy, so the player test below runs only when no
                // enemy is in range.
                return false;
            }
        }
        // The player is tested by position alone, with no check of its state.
        if (GameUtil.inRange(x, y,
                GameScreen.getInstance().player.x,
                GameScreen.getInstance().player.y)) {
            System.out.println("Va cham voi xe tang nguoi choi ");
            return false;
        }
        return true;
    }

    // AI: tim huong di
    // Quet 4 huong, co the di -> them vao mang possibleDirections.
    // Trả ve so huong kha thi.

    private int chooseDirections() {
        // Lists every direction in which a full step of enemySpeed[type] passes both canMoveTo
        // and isPathClear. The codes are stored as decimal strings and parsed back in
        // turnRandomly.
        possibleDirections.removeAllElements();
        // The four probes run in a fixed order: right, left, up, down. Each adds its code only
        // when both tests pass. The list is cleared first, so entries from an earlier call never
        // remain.
        if (canMoveTo(this.x + GameUtil.enemySpeed[this.type], this.y)
                && isPathClear(this.facing, this.x + GameUtil.enemySpeed[this.type], this.y))
            possibleDirections.addElement(String.valueOf(15));
        if (canMoveTo(this.x - GameUtil.enemySpeed[this.type], this.y)
                && isPathClear(this.facing, this.x - GameUtil.enemySpeed[this.type], this.y))
            possibleDirections.addElement(String.valueOf(14));
        if (canMoveTo(this.x, this.y - GameUtil.enemySpeed[this.type])
                && isPathClear(this.facing, this.x, this.y - GameUtil.enemySpeed[this.type]))
            possibleDirections.addElement(String.valueOf(12));
        if (canMoveTo(this.x, this.y + GameUtil.enemySpeed[this.type])
                && isPathClear(this.facing, this.x, this.y + GameUtil.enemySpeed[this.type]))
            possibleDirections.addElement(String.valueOf(13));
        if (possibleDirections.size() == 0) {
            this.blockedTicks++;
            // After more than 20 empty results, the tank tries to slide onto the 10-pixel grid
            // along the axis it is facing. That nudge is the only movement made in this call,
            // since the list is still empty.
            if (this.blockedTicks > 20) {
                this.blockedTicks = 0;
                // Thu canh theo luoi 10 pixel
                if (this.facing == 13
                        || this.facing == 12) {
                    // moveY is the distance up to the next multiple of 10. Example y = 47: moveY 3
                    // tries 50, then 44. If both fail, moveY becomes 7 and tries 54, then 40. For
                    // y = 50 the first pass tries 60 and 40, and the second uses 0, leaving y
                    // where it is.
                    byte moveY = (byte)(10 - (this.y % 10));
                    if (canMoveTo(this.x, this.y + moveY) && isPathClear(this.facing, this.x, this.y + moveY))
                        this.y = (short)(this.y + moveY);
                    else if (canMoveTo(this.x, this.y - moveY) && isPathClear(this.facing, this.x, this.y - moveY))
                        this.y = (short)(this.y - moveY);
                    else {
                        moveY = (byte)(this.y % 10);
                        if (canMoveTo(this.x, this.y + moveY) && isPathClear(this.facing, this.x, this.y + moveY))
                            this.y = (short)(this.y + moveY);
                        else if (canMoveTo(this.x, this.y - moveY) && isPathClear(this.facing, this.x, this.y - moveY))
                            this.y = (short)(this.y - moveY);
                    }
                } else if (this.facing == 15
                        || this.facing == 14) {
                    // Same two-pass snap on x for a horizontal facing. Example x = 23: moveX 7
                    // tries 30, then 16; after that moveX 3 tries 26, then 20.
                    byte moveX = (byte)(10 - (this.x % 10));
                    if (canMoveTo(this.x + moveX, this.y) && isPathClear(this.facing, this.x + moveX, this.y))
                        this.x = (short)(this.x + moveX);
                    else if (canMoveTo(this.x - moveX, this.y) && isPathClear(this.facing, this.x - moveX, this.y))
                        this.x = (short)(this.x - moveX);
                    else {
                        moveX = (byte)(this.x % 10);
                        if (canMoveTo(this.x + moveX, this.y) && isPathClear(this.facing, this.x + moveX, this.y))
                            this.x = (short)(this.x + moveX);
                        else if (canMoveTo(this.x - moveX, this.y) && isPathClear(this.facing, this.x - moveX, this.y))
                            this.x = (short)(this.x - moveX);
                        else if (canMoveTo(this.x + moveX, this.y) && isPathClear(this.facing, this.x + moveX, this.y))
                            this.x = (short)(this.x + moveX);
                    }
                }
                System.out.println(this.tankId + ": Sau 20 lan khong chon huong duoc ++++++++++++++++++++");
            }
        }
        // The update code calls turnRandomly only when this is above zero, because turnRandomly
        // draws an index below the list size and needs at least one entry.
        return possibleDirections.size();
    }

    // Chon ngau nhien mot huong tu mang kha thi
    private void turnRandomly() {
        // Every listed direction has an equal chance, so the current facing can be picked again.
        // The tank moves a full enemySpeed step at once, a step chooseDirections has already
        // checked.
        int idx = GameScreen.random.nextInt(possibleDirections.size());
        this.facing = (byte)Integer.parseInt((String)possibleDirections.elementAt(idx));
        if (this.facing == 15) {
            this.x = (short)(this.x + GameUtil.enemySpeed[this.type]);
        } else if (this.facing == 14) {
            this.x = (short)(this.x - GameUtil.enemySpeed[this.type]);
        } else if (this.facing == 12) {
            this.y = (short)(this.y - GameUtil.enemySpeed[this.type]);
        } else if (this.facing == 13) {
            this.y = (short)(this.y + GameUtil.enemySpeed[this.type]);
        }
    }

    // update
    public final void update() {
        // The base update runs before state is read, so a state change it makes is handled in this
        // same tick.
        super.update();

        if (this.state == 2) {
            // A destroyed tank that still carries the marker drops the bonus here. This happens
            // before the flashing check, so a frozen screen does not delay the drop.
            if (this.hasHat) {
                GameScreen.getInstance().spawnBonus();
                GameScreen.itemState = 1;
                this.hasHat = false;
            }
            // While flashing is set (PlayerTank sets it on bonus type 5), the tank stays in state
            // 2 and is retried next tick.
            if (GameScreen.getInstance().flashing) return;
            System.out.println("Toa moi ");
            // With fewer than five entries in enemies, spawnTank is called and this tank stays in
            // state 2. Each following tick tries again until the list holds five; only then is
            // this object itself reused as the new spawn.
            if (GameScreen.getInstance().enemies.size() < 5) {
                GameScreen.getInstance().spawnTank();
            } else if (GameScreen.getInstance().spawnCount < 20) {
                System.out.println("index : " + this.tankId);
                int searching = 1;
                int point;
                // Tries the three spawn points in order and takes the first that canMoveTo
                // accepts; walls are not checked. If all three are occupied, nothing changes and
                // the tank stays in state 2 until a later tick finds one free.
                for (point = 0; searching != 0 && point < 3; point++) {
                    short newX = GameScreen.spawnPoints[point][0];
                    short newY = GameScreen.spawnPoints[point][1];
                    if (canMoveTo(newX, newY)) {
                        this.x     = newX;
                        this.y     = newY;
                        searching = 0;
                    }
                }
                if (searching == 0) {
                    GameScreen.getInstance().spawnCount++;
                    System.out.println("iLenghtAuto:" + GameScreen.getInstance().spawnCount);
                    // The levelEnemyCounts row for the 1-based level gives how many basic, fast and
                    // armored tanks it has, and spawnCount picks the type. Example: {10, 6, 4}
                    // gives spawns 1–10 type 0, 11–16 type 1 and 17–20 type 2. Past all counts no
                    // branch matches, so facing stays 0 and type keeps its old value.
                    byte maxBasic = GameUtil.levelEnemyCounts[GameScreen.level - 1][0];
                    byte maxFast  = GameUtil.levelEnemyCounts[GameScreen.level - 1][1];
                    byte maxArmor = GameUtil.levelEnemyCounts[GameScreen.level - 1][2];
                    // Fast tanks start facing down, right or left; armored tanks down or left;
                    // basic tanks down or right. No branch starts a tank facing up.
                    int  facing = 0;
                    if (maxBasic == 0
                            || GameScreen.getInstance().spawnCount > maxBasic) {
                        if (maxFast != 0
                                && GameScreen.getInstance().spawnCount <= maxBasic + maxFast) {
                            this.type = 1;
                            this.scoreIndex = (byte)(1 + GameScreen.random.nextInt() % 2);
                            this.hitPoints = 2;
                            int roll = GameScreen.random.nextInt() % 3;
                            if (roll == 0)      facing = 13;
                            else if (roll == 1) facing = 15;
                            else                facing = 14;
                        } else if (maxArmor != 0
                                && GameScreen.getInstance().spawnCount <= maxBasic + maxFast + maxArmor) {
                            this.type = 2;
                            this.scoreIndex = 3;
                            this.hitPoints = 3;
                            int roll = GameScreen.random.nextInt() % 2;
                            if (roll == 0) facing = 13;
                            else           facing = 14;
                        }
                    } else {
                        this.type = 0;
                        this.scoreIndex = 0;
                        this.hitPoints = 1;
                        if (GameScreen.random.nextInt() % 2 == 0) {
                            facing = 13;
                        } else {
                            facing = 15;
                        }
                    }
                    this.facing = (byte)facing;
                    // lifeTime 5 makes the tank blink for five living ticks. It also keeps the
                    // tank from firing until the count reaches 0.
                    this.lifeTime = 5;
                    this.hasHat = false;
                    // itemState 2 is set by PlayerTank after a bonus is collected. The first tank
                    // respawned afterwards carries the marker and clears itemState to 0, so only
                    // one tank gets it.
                    if (GameScreen.itemState == 2) {
                        System.out.println("recreate co items xuat hien ");
                        this.hasHat = true;
                        GameScreen.itemState = 0;
                    }
                    // Ids follow spawnCount, which rises by one per reuse, so each reused spawn
                    // gets a different id.
                    this.tankId = (byte)GameScreen.getInstance().spawnCount;
                    this.state = 0;
                }
            } else {
                this.state = 3;
            }
            return;
        }

        // Beyond this point only a living tank acts, and nothing runs while flashing is set.
        // Frozen tanks therefore neither move, fire nor count down their spawn blink.
        if (this.state != 0 || GameScreen.getInstance().flashing) return;

        // Dem nguoc hieu ung xuat hien
        if (this.lifeTime > 0) {
            this.lifeTime--;
        }

        // nhay hat
        if (this.hasHat) {
            hatTimer++;
            if (hatTimer % 3 == 0) {
                hatTimer = 0;
            }
        }

        // Di chuyen theo huong hien tai, bi chan thi chon huong khac
        if (this.facing == 15) {
            if (this.canMoveTo(this.x + GameUtil.enemySpeed[this.type], this.y)
                    && this.isPathClear(this.facing, this.x + GameUtil.enemySpeed[this.type], this.y)) {
                this.x = (short)(this.x + GameUtil.enemySpeed[this.type]);
            } else if (this.canMoveTo(this.x + 1, this.y) && this.isPathClear(this.facing, this.x + 1, this.y)) {
                this.x = (short)(this.x + 1);
            } else if (this.chooseDirections() > 0) {
                this.turnRandomly();
            }
        } else if (this.facing == 14) {
            if (this.canMoveTo(this.x - GameUtil.enemySpeed[this.type], this.y)
                    && this.isPathClear(this.facing, this.x - GameUtil.enemySpeed[this.type], this.y)) {
                this.x = (short)(this.x - GameUtil.enemySpeed[this.type]);
            } else if (this.canMoveTo(this.x - 1, this.y) && this.isPathClear(this.facing, this.x - 1, this.y)) {
                this.x = (short)(this.x - 1);
            } else if (this.chooseDirections() > 0) {
                this.turnRandomly();
            }
        } else if (this.facing == 12) {
            if (this.canMoveTo(this.x, this.y - GameUtil.enemySpeed[this.type])
                    && this.isPathClear(this.facing, this.x, this.y - GameUtil.enemySpeed[this.type])) {
                this.y = (short)(this.y - GameUtil.enemySpeed[this.type]);
            } else if (this.canMoveTo(this.x, this.y - 1) && this.isPathClear(this.facing, this.x, this.y - 1)) {
                this.y = (short)(this.y - 1);
            } else if (this.chooseDirections() > 0) {
                this.turnRandomly();
            }
        } else if (this.facing == 13) {
            if (this.canMoveTo(this.x, this.y + GameUtil.enemySpeed[this.type])
                    && this.isPathClear(this.facing, this.x, this.y + GameUtil.enemySpeed[this.type])) {
                this.y = (short)(this.y + GameUtil.enemySpeed[this.type]);
            } else if (this.canMoveTo(this.x, this.y + 1) && this.isPathClear(this.facing, this.x, this.y + 1)) {
                this.y = (short)(this.y + 1);
            } else if (this.chooseDirections() > 0) {
                this.turnRandomly();
            }
        }

        // Hoi chieu va ban dan
        if (this.active) {
            // active marks the cooldown after a shot. It clears once fireTimer exceeds
            // enemyFireDelay[type]; with a limit of 30 that takes 31 ticks.
            this.fireTimer++;
            if (this.fireTimer > GameUtil.enemyFireDelay[this.type]) {
                this.fireTimer = 0;
                this.active = false;
            }
        }

        // The cooldown check above runs first, so a tank fires again in the very tick active
        // clears. Once lifeTime has reached 0, it shoots whenever the cooldown allows.
        if (!this.active && this.lifeTime <= 0) {
            this.active = true;
            this.fireTimer = 0;
            this.isAnimating = true;
            // animStep picks the muzzle frame drawn while isAnimating: 4 for type 0, 2 for type 1,
            // 0 for type 2.
            if (this.type == 0) this.animStep = 4;
            else if (this.type == 1)  this.animStep = 2;
            else if (this.type == 2) this.animStep = 0;
            // Enemy shots use mode 1 and a fixed range of 10, record the shooter's tankId in extra
            // and its type in level, and start at the tank's centre. Player shots use mode 0.
            Projectile b = new Projectile();
            b.direction  = this.facing;
            b.mode       = 1;
            b.range      = 10;
            b.extra      = this.tankId;
            b.level      = this.type;
            b.x          = this.x;
            b.y          = this.y;
            Tank.enqueueBullet(b);
        }
    }
}
