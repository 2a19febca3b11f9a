/*
 * Moves one bullet across a grid of 10-pixel map cells and works out what it hits. update runs
 * once per tick. In state 0 it moves the bullet in sub-moves of step pixels, up to range pixels
 * per tick, and tests each sub-move with canMoveTo. In state 1 it plays a frame sequence and then
 * sets state 2, after which update does nothing. canMoveTo reads and changes shared GameScreen
 * data: it clears map cells, lowers enemy or player hit points, marks other bullets finished, and
 * sets the GameScreen state to 3 when the bullet reaches tile 54.
 */
package unnamed;

public final class Projectile {
    public short x;
    public short y;
    /**
     * Holds 0 while the bullet flies, 1 while the sequence after a tile or bounds hit plays, and 2
     * when it is done.
     */
    public byte state;
    /**
     * Pixels travelled per update, divided by step with integer division. A range of 12 with step
     * 5 gives two sub-moves, so the bullet moves 10 px.
     */
    public byte range;
    /**
     * 15 moves +x, 14 moves -x, 12 moves -y and 13 moves +y. Any other value leaves the bullet
     * where it is.
     */
    public byte direction;
    /**
     * 0 lets the bullet hit enemies, 1 lets it hit the player, and any other value hits neither.
     */
    public byte mode;
    public byte extra;
    /**
     * Level 2 clears every tile from 34 to 51 and cycles frameIndex. Other levels clear only tiles
     * 34 to 42.
     */
    public byte level;
    public short tickCounter = 0;
    /**
     * Frame of the sequence played in state 1, running 0, 4, 5, 6, 7.
     */
    public byte frame = 0;
    private short animTick;
    /**
     * Picks the bulletFrames image whose size spreads the side cells that canMoveTo tests.
     */
    public byte frameIndex;
    /**
     * At 5 px, each sub-move is shorter than a 10-px cell, so no cell along the path is skipped.
     */
    private int step = 5;

    public Projectile() {
        x = 0;
        y = 0;
        state = 0;
        mode = 0;
        range = 0;
    }

    /**
     * Tile bands: 34-42 are cleared by any bullet, 43-51 are cleared only by a level 2 bullet, and
     * 2-33 stop every bullet and stay on the map.
     */
    private static boolean isTypeA(int tile) {
        return tile >= 34 && tile <= 42;
    }

    private static boolean isTypeB(int tile) {
        return tile >= 43 && tile <= 51;
    }

    private static boolean isTypeAB(int tile) {
        return tile >= 34 && tile <= 51;
    }

    private static boolean isSolid(int tile) {
        return tile >= 2 && tile <= 33;
    }

    /**
     * Returns true only when the bullet may go on to (nx, ny). Every false return first sets state
     * to 1 or 2, which ends the loop in update. Checks run in this order: bounds, other bullets,
     * map tiles, then enemies or the player.
     */
    private boolean canMoveTo(int nx, int ny) {
        // Keeps a margin of one frame width and one frame height inside the 260-px square. For
        // example, with a 12-px-wide frame, nx must be between 12 and 247.
        if (nx - GameImages.bulletFrames[0].getWidth() >= 0
                && nx + GameImages.bulletFrames[0].getWidth() < 260
                && ny - GameImages.bulletFrames[0].getHeight() >= 0
                && ny + GameImages.bulletFrames[0].getHeight() < 260) {
            int index;
            Projectile other;
            for (index = 0; index < GameScreen.getInstance().bullets.size(); ++index) {
                // Any bullet sitting exactly at (nx, ny) is skipped, and since update passes this
                // bullet's own position, this skips itself. When two flying bullets have
                // overlapping 12-px boxes, both go to state 2 and skip the state 1 sequence.
                if ((other = (Projectile) GameScreen.getInstance().bullets.elementAt(index)).x != nx
                        || other.y != ny) {
                    if (other.state == 0
                            && GameUtil.collideBoxes(nx, ny, 12, 12, other.x, other.y, 12, 12)) {
                        state = 2;
                        ((Projectile) GameScreen.getInstance().bullets.elementAt(index)).state = 2;
                        return false;
                    }
                }
            }

            // Map cells (10 px each) under the bullet's centre and its two side edges
            int col0 = 0;
            int row0 = 0;
            int col1 = 0;
            int row1 = 0;
            int col2 = 0;
            int row2 = 0;
            // Moving along x tests one column and three rows, spread by a third of the frame
            // height. For example, ny 50 with a 12-px-high frame gives rows 5, 4 and 5. If the
            // direction is none of these, every index stays 0 and cell (0, 0) is tested three
            // times.
            if (direction == 15) {
                col0 = col1 = col2 = nx / 10;
                row0 = ny / 10;
                row1 = (ny - GameImages.bulletFrames[frameIndex].getHeight() / 3) / 10;
                row2 = (ny + GameImages.bulletFrames[frameIndex].getHeight() / 3) / 10;
            } else if (direction == 14) {
                col0 = col1 = col2 = nx / 10;
                row0 = ny / 10;
                row1 = (ny - GameImages.bulletFrames[frameIndex].getHeight() / 3) / 10;
                row2 = (ny + GameImages.bulletFrames[frameIndex].getHeight() / 3) / 10;
            } else if (direction == 12) {
                // Moving along y tests three columns instead, spread by a third of the frame
                // width.
                row0 = row1 = row2 = ny / 10;
                col0 = nx / 10;
                col1 = (nx - GameImages.bulletFrames[frameIndex].getWidth() / 3) / 10;
                col2 = (nx + GameImages.bulletFrames[frameIndex].getWidth() / 3) / 10;
            } else if (direction == 13) {
                row0 = row1 = row2 = ny / 10;
                col0 = nx / 10;
                col1 = (nx - GameImages.bulletFrames[frameIndex].getWidth() / 3) / 10;
                col2 = (nx + GameImages.bulletFrames[frameIndex].getWidth() / 3) / 10;
            }

            int tile0 = GameScreen.mapGrid[row0][col0];
            int tile1 = GameScreen.mapGrid[row1][col1];
            int tile2 = GameScreen.mapGrid[row2][col2];
            // Tile 54 in any of the three cells ends the game by setting the GameScreen state to
            // 3, before any other tile rule is tried.
            if (tile0 != 54 && tile1 != 54 && tile2 != 54) {
                if (!isSolid(tile0)
                        && !isSolid(tile1)
                        && !isSolid(tile2)) {
                    boolean passed = true;
                    // All three cells are handled, not just the first one hit, so a single
                    // sub-move can set up to three cells to tile 1.
                    if (level == 2) {
                        if (isTypeAB(tile0)) {
                            GameScreen.mapGrid[row0][col0] = 1;
                            passed = false;
                            state = 1;
                        }

                        if (isTypeAB(tile1)) {
                            GameScreen.mapGrid[row1][col1] = 1;
                            passed = false;
                            state = 1;
                        }

                        if (isTypeAB(tile2)) {
                            GameScreen.mapGrid[row2][col2] = 1;
                            passed = false;
                            state = 1;
                        }
                    } else {
                        // Below level 2, a tile from 43 to 51 stops the bullet but stays on the
                        // map.
                        if (isTypeA(tile0)) {
                            GameScreen.mapGrid[row0][col0] = 1;
                            passed = false;
                            state = 1;
                        } else if (isTypeB(tile0)) {
                            passed = false;
                            state = 1;
                        }

                        if (isTypeA(tile1)) {
                            GameScreen.mapGrid[row1][col1] = 1;
                            passed = false;
                            state = 1;
                        } else if (isTypeB(tile1)) {
                            passed = false;
                            state = 1;
                        }

                        if (isTypeA(tile2)) {
                            GameScreen.mapGrid[row2][col2] = 1;
                            passed = false;
                            state = 1;
                        } else if (isTypeB(tile2)) {
                            passed = false;
                            state = 1;
                        }
                    }

                    // Every tile hit leaves state at 1, so update then plays the sequence.
                    if (!passed) {
                        return false;
                    } else {
                        if (mode == 0) {
                            // The first enemy in list order that matches takes the damage. The
                            // bullet then goes straight to state 2, without the state 1 sequence.
                            for (index = 0; index < GameScreen.getInstance().enemies.size(); ++index) {
                                Tank enemy;
                                if (GameScreen.getInstance().enemies.elementAt(index) != null) {
                                    // Only an enemy
                                    // that has stopped blinking (lifeTime at or below 0) and has
                                    // hitPoints above 0 can be hit. Each hit removes level + 1, so a level 2 bullet removes
                                    // 3.
                                    if ((enemy = (EnemyTank) GameScreen.getInstance().enemies.elementAt(index)).lifeTime <= 0 && enemy.hitPoints > 0
                                            && GameUtil.collideBoxes(nx, ny, 12, 12, enemy.x, enemy.y, 20, 20)) {
                                        ((EnemyTank) GameScreen.getInstance().enemies.elementAt(index)).hitPoints -= level + 1;
                                        // Sound 2 plays only when this hit takes the enemy to 0 or
                                        // below and the scene manager is enabled.
                                        if (((EnemyTank) GameScreen.getInstance().enemies.elementAt(index)).hitPoints <= 0 && ((EnemyTank) GameScreen.getInstance().enemies.elementAt(index)).hitPoints <= 0 && Core.SceneManager.instance.isEnabled()) {
                                            Core.SceneManager.instance.play(2);
                                        }

                                        state = 2;
                                        return false;
                                    }
                                }
                            }

                            // No enemy was touched, so the bullet keeps moving.
                            return true;
                        } else {
                            Tank player;
                            if (mode == 1) {
                                // A bullet passes through a shielded player or one already at 0
                                // hit points. The player's box size comes from s1Frames at this
                                // bullet's level, and each hit removes exactly 1 point.
                                if (!GameScreen.getInstance().player.shielded && (player = GameScreen.getInstance().player).hitPoints > 0
                                        && GameUtil.collideBoxes(nx, ny, 12, 12, player.x, player.y, GameImages.s1Frames[level].getWidth(), GameImages.s1Frames[level].getHeight())) {
                                    GameScreen.getInstance().player.hitPoints -= 1;
                                    if (Core.SceneManager.instance.isEnabled()) {
                                        Core.SceneManager.instance.play(2);
                                    }

                                    state = 2;
                                    return false;
                                }

                                return true;
                            } else {
                                // Bullets of any other mode hit neither side.
                                return true;
                            }
                        }
                    }
                } else {
                    state = 1;
                    return false;
                }
            } else {
                state = 1;
                GameScreen.getInstance().state = 3;
                System.out.println("Game OVer ====================");
                return false;
            }
        } else {
            // Leaving the bounds counts like a tile hit and starts the sequence.
            state = 1;
            return false;
        }
    }

    public final void update() {
        int moved;
        if (state == 0) {
            // frameIndex advances every third tick and then alternates between 2 and 3. A starting
            // value below 2 counts up to 2 first.
            if (level == 2) {
                ++animTick;
                if (animTick > 2) {
                    animTick = 0;
                    ++frameIndex;
                    if (frameIndex > 3) {
                        frameIndex = 2;
                    }
                }
            }

            if (direction == 15) {
                // With range 20 and step 5 the bullet makes four tested 5-px moves. Each move
                // changes the position before the test, so a blocked bullet stays at the blocked
                // spot.
                for (moved = 0; state == 0 && moved < range / step; ++moved) {
                    x += step;
                    if (!canMoveTo(x, y)) {
                        break;
                    }
                }
            } else if (direction == 14) {
                for (moved = 0; state == 0 && moved < range / step; ++moved) {
                    x -= step;
                    if (!canMoveTo(x, y)) {
                        break;
                    }
                }
            } else if (direction == 12) {
                for (moved = 0; state == 0 && moved < range / step; ++moved) {
                    y -= step;
                    if (!canMoveTo(x, y)) {
                        break;
                    }
                }
            } else if (direction == 13) {
                for (moved = 0; state == 0 && moved < range / step; ++moved) {
                    y += step;
                    if (!canMoveTo(x, y)) {
                        break;
                    }
                }
            }
        } else if (state == 1) {
            // frame advances every second tick and jumps from 1 to 4, giving 0, 4, 5, 6, 7.
            // Reaching 8 resets frame to 0 and sets state 2, about ten ticks after frame 0.
            ++tickCounter;
            if (tickCounter >= 2) {
                tickCounter = 0;
                ++frame;
                if (frame == 1) {
                    frame = 4;
                }

                if (frame >= 8) {
                    frame = 0;
                    state = 2;
                }
            }
        }

    }
}
