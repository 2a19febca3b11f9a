/*
 * Saves and restores the high-score table and the game state through the record stream owned by
 * the device canvas. Every method opens that one shared stream and returns false if it cannot be
 * opened. The score table is written wherever open leaves the position, with no seek; the single
 * game snapshot sits at offset 126, and numbered slots follow from offset 1145. Each loader reads
 * fields in exactly the order the matching saver writes them. The enemy and bullet blocks always
 * hold a fixed number of records, so every later field stays at the same place.
 */
package unnamed;

public final class GameSaver {

    /**
     * Slot index read by saveSlot to choose where its record starts; for example, savePos 2 gives
     * offset 1145 + 977 * 2 = 3099. loadSlot does not read this field and takes its index as an
     * argument instead.
     */
    public static int savePos;

    /**
     * Writes one name and then one score for each entry of the score table, in array order, and
     * closes the stream. The loop runs to scores.length, so names must have at least that many
     * entries. loadScore reads the pairs back in the same order.
     */
    public static boolean saveScore() {
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        // open(true) is the mode every saver here uses; the loaders all call open(false).
        if (rs.open(true)) {
            System.out.println("saveScore");
            // There is no seek before this loop, so the table starts at whatever position open
            // leaves the stream in, as it does in loadScore.
            for (int i = 0; i < HighScoreScreen.scores.length; i++) {
                System.out.println("i=" + i + ">> " + HighScoreScreen.names[i] + "=" + HighScoreScreen.scores[i]);
                rs.write(HighScoreScreen.names[i]);
                rs.write(HighScoreScreen.scores[i]);
            }
            rs.close();
            return true;
        }
        return false;
    }

    /**
     * Reads the pairs written by saveScore into the shared HighScoreScreen arrays and overwrites
     * every entry up to scores.length. It returns true once the read loop has finished.
     */
    public static boolean loadScore() {
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        // If the stream cannot be opened, the arrays keep their current contents and the method
        // returns false.
        if (rs.open(false)) {
            for (int i = 0; i < HighScoreScreen.scores.length; i++) {
                HighScoreScreen.names[i] = rs.readString();
                HighScoreScreen.scores[i] = rs.readInt();
                System.out.println(HighScoreScreen.names[i] + "=" + HighScoreScreen.scores[i]);
            }
            return true;
        }
        return false;
    }

    /**
     * Writes only the leading state byte of the snapshot at offset 126 and leaves the rest of that
     * record as it is. Because loadAll checks this byte first, writing a state of 4 here makes the
     * next loadAll return false without reading anything else.
     */
    public static boolean saveLevel() {
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        if (rs.open(true)) {
            // The offset 126 must match the seek in saveAll and loadAll, because all three address
            // the same record.
            rs.seek(126, (byte) 4);
            rs.write(GameScreen.getInstance().state);
            rs.close();
            return true;
        }
        return false;
    }
    /**
     * Writes the full game snapshot at offset 126: scalar game values, the map, the spawn points,
     * the player, a fixed block of enemies, a fixed block of bullets, the bonus and the freeze and
     * flash timers. Any change to the order or to the field types must be made in loadAll as well,
     * or every field after it will be read from the wrong place.
     */
    public static boolean saveAll() {
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        if (rs.open(true)) {
            // Seeks to the same offset that saveLevel and loadAll use, so the state byte written
            // next is the marker that loadAll tests.
            rs.seek(126, (byte) 4);
            rs.write(GameScreen.getInstance().state);
            rs.write(GameScreen.level);
            rs.write(GameScreen.coins);
            rs.write(GameScreen.lives);
            rs.write(GameScreen.savedValue);
            rs.write(GameScreen.originX);
            rs.write(GameScreen.originY);
            rs.write(GameScreen.getInstance().cameraX);
            rs.write(GameScreen.getInstance().cameraY);
            rs.write(GameScreen.getInstance().phase);
            rs.write(GameScreen.getInstance().spawnTimer);
            rs.write(GameScreen.getInstance().killCount);
            rs.write(GameScreen.getInstance().spawnCount);
            rs.write(GameScreen.getInstance().spawning);
            rs.write(GameScreen.getInstance().timer);

            // The whole grid is written row by row, so the map is stored at its full current size.
            // loadAll fills the grid in the same row-by-row order, so its dimensions must not
            // change between a save and a load.
            for (int i = 0; i < GameScreen.mapGrid.length; i++) {
                for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
                    rs.write(GameScreen.mapGrid[i][j]);
                }
            }

            // Exactly three spawn points with two values each are written, and loadAll reads back
            // the same 3 by 2 block with readShort.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 2; j++) {
                    rs.write(GameScreen.spawnPoints[i][j]);
                }
            }
            // The player's fields are written in the same order in which loadAll assigns them to a
            // fresh PlayerTank.
            PlayerTank player = GameScreen.getInstance().player;
            rs.write(player.x);
            rs.write(player.y);
            rs.write(player.direction);
            rs.write(player.facing);
            rs.write(player.state);
            rs.write(player.hitPoints);
            rs.write(player.type);
            rs.write(player.active);
            rs.write(player.lifeTime);
            rs.write(player.attackType);
            rs.write(player.tick);
            rs.write(player.frame);
            rs.write(player.distance);
            rs.write(player.dieType);
            rs.write(player.scoreIndex);
            rs.write(player.isAnimating);
            rs.write(player.animStep);
            rs.write(player.spawnX);
            rs.write(player.spawnY);
            rs.write(player.shielded);
            rs.write(player.shieldTimer);
            // The live enemy count is stored as a byte ahead of the block, so the loader can tell
            // real records from padding.
            rs.write((byte) GameScreen.getInstance().enemies.size());

            // The block always holds five records; when the list has, say, two enemies, records 2
            // to 4 come from a new EnemyTank, so the block keeps the same length.
            for (int i = 0; i < 5; i++) {
                EnemyTank enemy = new EnemyTank();
                if (i < GameScreen.getInstance().enemies.size()) {
                    enemy = (EnemyTank) GameScreen.getInstance().enemies.elementAt(i);
                }
                rs.write(enemy.x);
                rs.write(enemy.y);
                rs.write(enemy.direction);
                rs.write(enemy.facing);
                rs.write(enemy.state);
                rs.write(enemy.hitPoints);
                rs.write(enemy.type);
                rs.write(enemy.active);
                rs.write(enemy.lifeTime);
                rs.write(enemy.attackType);
                rs.write(enemy.tick);
                rs.write(enemy.frame);
                rs.write(enemy.distance);
                rs.write(enemy.dieType);
                rs.write(enemy.scoreIndex);
                rs.write(enemy.isAnimating);
                rs.write(enemy.animStep);
                rs.write(enemy.variant);
                rs.write(enemy.tankId);
                rs.write(enemy.hasHat);
            }
            // Same scheme as the enemies: a byte count, then always six bullet records, with a new
            // Projectile standing in for every index past the list size.
            rs.write((byte) GameScreen.getInstance().bullets.size());
            for (int i = 0; i < 6; i++) {
               
                Projectile bullet = new Projectile();
                if (i < GameScreen.getInstance().bullets.size()) {
                    bullet = (Projectile) GameScreen.getInstance().bullets.elementAt(i);
                }
                rs.write(bullet.x);
                rs.write(bullet.y);
                rs.write(bullet.state);
                rs.write(bullet.range);
                rs.write(bullet.direction);
                rs.write(bullet.mode);
                rs.write(bullet.extra);
                rs.write(bullet.level);
                rs.write(bullet.tickCounter);
                rs.write(bullet.frame);
            }
            // itemState is written before the bonus record so that the loader knows whether the
            // record that follows is a live bonus.
            rs.write(GameScreen.itemState);
            // When itemState is not 1, the fields of a new Spot are written instead, so a bonus
            // record is always present at this position.
            Spot bonus = new Spot();
             if (GameScreen.itemState == 1) {
                bonus = GameScreen.getInstance().bonus;
            }
            rs.write(bonus.x);
            rs.write(bonus.y);
            rs.write(bonus.type);
            rs.write(bonus.value);
            // These four values close the record, and loadAll reads them last, in the same order.
            rs.write(GameScreen.getInstance().frozen);
            rs.write(GameScreen.getInstance().frozenTimer);
            rs.write(GameScreen.getInstance().flashing);
            rs.write(GameScreen.getInstance().flashTimer);
            
            
            rs.close();
            return true;
        }

        return false;
    }
    /**
     * Restores the snapshot written by saveAll at offset 126 into GameScreen. It returns false
     * when the stream cannot be opened or when the leading state byte is -1 or 4; in those cases
     * no GameScreen field is changed.
     */
    public static boolean loadAll() {
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        if (rs.open(false)) {
            rs.seek(126, (byte) 4);
            // This is the marker byte that saveLevel and saveAll write first.
            byte state = rs.readByte();
            // The state is assigned only after this test, so a rejected record leaves the current
            // game state untouched.
            if (state != -1 && state != 4) {
                GameScreen.getInstance().state = state;
                GameScreen.level = rs.readByte();
                GameScreen.coins = rs.readInt();
                GameScreen.lives = rs.readByte();
                GameScreen.savedValue = rs.readByte();
                GameScreen.originX = rs.readShort();
                GameScreen.originY = rs.readShort();
                GameScreen.getInstance().cameraX = rs.readShort();
                GameScreen.getInstance().cameraY = rs.readShort();
                GameScreen.getInstance().phase = rs.readByte();
                GameScreen.getInstance().spawnTimer = rs.readByte();
                GameScreen.getInstance().killCount = rs.readByte();
                GameScreen.getInstance().spawnCount = rs.readByte();
                GameScreen.getInstance().spawning = rs.readBoolean();
                GameScreen.getInstance().timer = rs.readShort();
                // The grid is filled in place using its current dimensions, which must be the same
                // ones the save used.
                for (int i = 0; i < GameScreen.mapGrid.length; i++) {
                    for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
                        GameScreen.mapGrid[i][j] = rs.readByte();
                    }
                }

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        GameScreen.spawnPoints[i][j] = rs.readShort();
                    }
                }
                // A new PlayerTank replaces the current player rather than updating it, so it
                // starts from constructor defaults for any field not read below.
                PlayerTank player = new PlayerTank();
                player.x = rs.readShort();
                player.y = rs.readShort();
                player.direction = rs.readByte();
                player.facing = rs.readByte();
                player.state = rs.readByte();
                player.hitPoints = rs.readByte();
                player.type = rs.readByte();
                player.active = rs.readBoolean();
                player.lifeTime = rs.readShort();
                player.attackType = rs.readByte();
                player.tick = rs.readByte();
                player.frame = rs.readByte();
                player.distance = rs.readShort();
                player.dieType = rs.readByte();
                player.scoreIndex = rs.readByte();
                player.isAnimating = rs.readBoolean();
                player.animStep = rs.readByte();
                player.spawnX = rs.readShort();
                player.spawnY = rs.readShort();
                player.shielded = rs.readBoolean();
                player.shieldTimer = rs.readShort();
                GameScreen.getInstance().player = player;
                // All five enemy records are parsed whatever this count is, so the stream stays
                // aligned for the bullet block.
                byte size =  rs.readByte();;
                 for (int i = 0; i < 5; i++) {
                    EnemyTank enemy = new EnemyTank();
                    enemy.x = rs.readShort();
                    enemy.y = rs.readShort();
                    enemy.direction = rs.readByte();
                    enemy.facing = rs.readByte();
                    enemy.state = rs.readByte();
                    enemy.hitPoints = rs.readByte();
                    enemy.type = rs.readByte();
                    enemy.active = rs.readBoolean();
                    enemy.lifeTime = rs.readShort();
                    enemy.attackType = rs.readByte();
                    enemy.tick = rs.readByte();
                    enemy.frame = rs.readByte();
                    enemy.distance = rs.readShort();
                    enemy.dieType = rs.readByte();
                    enemy.scoreIndex = rs.readByte();
                    enemy.isAnimating = rs.readBoolean();
                    enemy.animStep = rs.readByte();
                    enemy.variant = rs.readByte();
                    enemy.tankId = rs.readByte();
                    enemy.hasHat = rs.readBoolean();
                    // Only the first size records are added; for example, with size 3, records 0
                    // to 2 are appended to enemies and records 3 and 4 are read and dropped.
                    // Restored enemies are appended to the existing list.
                    if (i < size) {
                        GameScreen.getInstance().enemies.addElement( enemy);
                    }
                }
                 // Bullet count for the six-record block that follows; it is handled the same way
                 // as the enemy count.
                 byte sizeBullet =  rs.readByte();;
                 for (int i = 0; i < 6; i++) {
                    Projectile bullet = new Projectile();
                    bullet.x = rs.readShort();
                    bullet.y = rs.readShort();
                    bullet.state = rs.readByte();
                    bullet.range = rs.readByte();
                    bullet.direction = rs.readByte();
                    bullet.mode = rs.readByte();
                    bullet.extra = rs.readByte();
                    bullet.level = rs.readByte();
                    bullet.tickCounter = rs.readShort();
                    bullet.frame = rs.readByte();
                    // Records at an index below sizeBullet are appended to bullets; the rest are
                    // parsed only to advance the stream.
                    if (i < sizeBullet) {
                         GameScreen.getInstance().bullets.addElement(bullet);
                    }
                 }
                 // Only an itemState of 1 means the following record is a live bonus, which
                 // matches the test in saveAll.
                 GameScreen.itemState = rs.readByte();
                 if (GameScreen.itemState == 1) {
                     // An existing bonus object is reused, and one is created only when none is
                     // present.
                     if (GameScreen.getInstance().bonus == null) {
                        GameScreen.getInstance().bonus = new Spot();
                    }
                    GameScreen.getInstance().bonus.x = rs.readShort();
                    GameScreen.getInstance().bonus.y = rs.readShort();
                    GameScreen.getInstance().bonus.type = rs.readByte();
                    GameScreen.getInstance().bonus.value = rs.readShort();
                  
                 }else{
                     // the bonus record is still read so the stream stays aligned
                     Spot bonus = new Spot();
                    bonus.x = rs.readShort();
                    bonus.y = rs.readShort();
                    bonus.type = rs.readByte();
                    bonus.value = rs.readShort();
                 }
                 // These are the last four values of the record, matching the final writes in
                 // saveAll.
                 GameScreen.getInstance().frozen = rs.readBoolean();
                 GameScreen.getInstance().frozenTimer = rs.readShort();
                 GameScreen.getInstance().flashing = rs.readBoolean();
                 GameScreen.getInstance().flashTimer = rs.readShort();
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * Writes the same layout as saveAll, but at the slot offset chosen by savePos, so several
     * snapshots can exist side by side. Unlike saveAll, it creates a bonus object when itemState
     * is 1 and none exists, so that a record can still be written.
     */
    public static boolean saveSlot() {
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        if (rs.open(true)) {
            System.out.println("===saveGame====iPosSave:" + savePos);
            // each slot takes 977 bytes, starting at offset 1145
            rs.seek(1145 + 977 * savePos, (byte) 4);
            rs.write(GameScreen.getInstance().state);
            rs.write(GameScreen.level);
            rs.write(GameScreen.coins);
            rs.write(GameScreen.lives);
            rs.write(GameScreen.savedValue);
            rs.write(GameScreen.originX);
            rs.write(GameScreen.originY);
            rs.write(GameScreen.getInstance().cameraX);
            rs.write(GameScreen.getInstance().cameraY);
            rs.write(GameScreen.getInstance().phase);
            rs.write(GameScreen.getInstance().spawnTimer);
            rs.write(GameScreen.getInstance().killCount);
            rs.write(GameScreen.getInstance().spawnCount);
            rs.write(GameScreen.getInstance().spawning);
            rs.write(GameScreen.getInstance().timer);

            for (int i = 0; i < GameScreen.mapGrid.length; i++) {
                for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
                    rs.write(GameScreen.mapGrid[i][j]);
                }
            }

            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 2; j++) {
                    rs.write(GameScreen.spawnPoints[i][j]);
                }
            }
            // The player block has the same order as in saveAll, and loadSlot reads it back in
            // that order.
            PlayerTank player = GameScreen.getInstance().player;
            rs.write(player.x);
            rs.write(player.y);
            rs.write(player.direction);
            rs.write(player.facing);
            rs.write(player.state);
            rs.write(player.hitPoints);
            rs.write(player.type);
            rs.write(player.active);
            rs.write(player.lifeTime);
            rs.write(player.attackType);
            rs.write(player.tick);
            rs.write(player.frame);
            rs.write(player.distance);
            rs.write(player.dieType);
            rs.write(player.scoreIndex);
            rs.write(player.isAnimating);
            rs.write(player.animStep);
            rs.write(player.spawnX);
            rs.write(player.spawnY);
            rs.write(player.shielded);
            rs.write(player.shieldTimer);
            
            System.out.println("So xe tang dich :" + GameScreen.getInstance().enemies.size());
            // The enemy count byte comes first, then exactly five enemy records, padded as in
            // saveAll.
            rs.write((byte) GameScreen.getInstance().enemies.size());

            // The block length stays fixed at five records so that every slot keeps the same
            // layout for loadSlot.
            for (int i = 0; i < 5; i++) {
                EnemyTank enemy = new EnemyTank();
                if (i < GameScreen.getInstance().enemies.size()) {
                    enemy = (EnemyTank) GameScreen.getInstance().enemies.elementAt(i);
                }
                rs.write(enemy.x);
                rs.write(enemy.y);
                rs.write(enemy.direction);
                rs.write(enemy.facing);
                rs.write(enemy.state);
                rs.write(enemy.hitPoints);
                rs.write(enemy.type);
                rs.write(enemy.active);
                rs.write(enemy.lifeTime);
                rs.write(enemy.attackType);
                rs.write(enemy.tick);
                rs.write(enemy.frame);
                rs.write(enemy.distance);
                rs.write(enemy.dieType);
                rs.write(enemy.scoreIndex);
                rs.write(enemy.isAnimating);
                rs.write(enemy.animStep);
                rs.write(enemy.variant);
                rs.write(enemy.tankId);
                rs.write(enemy.hasHat);
            }
            // The bullet count byte is followed by six bullet records, and unused indices are
            // padded with a new Projectile.
            rs.write((byte) GameScreen.getInstance().bullets.size());
             System.out.println("So dan  :" + GameScreen.getInstance().bullets.size());
            for (int i = 0; i < 6; i++) {
                Projectile bullet = new Projectile();
                if (i < GameScreen.getInstance().bullets.size()) {
                    bullet = (Projectile) GameScreen.getInstance().bullets.elementAt(i);
                }
                rs.write(bullet.x);
                rs.write(bullet.y);
                rs.write(bullet.state);
                rs.write(bullet.range);
                rs.write(bullet.direction);
                rs.write(bullet.mode);
                rs.write(bullet.extra);
                rs.write(bullet.level);
                rs.write(bullet.tickCounter);
                rs.write(bullet.frame);
            }
            
            rs.write(GameScreen.itemState);
            // When itemState is 1, the bonus is created here if absent, and that new object's
            // fields are stored as a live bonus.
            if (GameScreen.itemState == 1) {
                if ( GameScreen.getInstance().bonus == null) {
                    GameScreen.getInstance().bonus = new Spot();
                }
                rs.write(GameScreen.getInstance().bonus.x);
                rs.write(GameScreen.getInstance().bonus.y);
                rs.write(GameScreen.getInstance().bonus.type);
                rs.write(GameScreen.getInstance().bonus.value);
            }else{
                // A placeholder bonus keeps the slot's layout identical when no bonus is active.
                Spot bonus = new Spot();
                rs.write(bonus.x);
                rs.write(bonus.y);
                rs.write(bonus.type);
                rs.write(bonus.value);
            }
            // These are the final fields of a slot record; loadSlot reads them in this order.
            rs.write(GameScreen.getInstance().frozen);
            rs.write(GameScreen.getInstance().frozenTimer);
            rs.write(GameScreen.getInstance().flashing);
            rs.write(GameScreen.getInstance().flashTimer);
            
            
            rs.close();
            return true;
        }

        return false;
    }
    /**
     * Restores the slot at index iPos, using the same offset formula as saveSlot; for example,
     * iPos 1 seeks to 1145 + 977 = 2122. It returns false both when the stream cannot be opened
     * and when the slot's state byte is -1 or 4.
     */
    public static boolean loadSlot(byte iPos) {
        System.out.println("************* pos:" + iPos);
        Core.RecordStream rs = Core.DeviceScreen.canvas.recordStream;
        if (rs.open(false)) {
            // The slot index comes from the argument and not from savePos, so the caller chooses
            // which slot to read.
            rs.seek(1145 + iPos * 977, (byte) 4);
            byte state = rs.readByte();;
            // A state of -1 or 4 rejects the slot before any field is assigned, which leaves the
            // running game as it was.
            if (state != -1 && state != 4) {
                System.out.println("openGame111111111111111111");
                GameScreen.getInstance().state = state;
                GameScreen.level = rs.readByte();
                GameScreen.coins = rs.readInt();
                GameScreen.lives = rs.readByte();
                GameScreen.savedValue = rs.readByte();
                GameScreen.originX = rs.readShort();
                GameScreen.originY = rs.readShort();
                GameScreen.getInstance().cameraX = rs.readShort();
                GameScreen.getInstance().cameraY = rs.readShort();
                GameScreen.getInstance().phase = rs.readByte();
                GameScreen.getInstance().spawnTimer = rs.readByte();
                GameScreen.getInstance().killCount = rs.readByte();
                GameScreen.getInstance().spawnCount = rs.readByte();
                GameScreen.getInstance().spawning = rs.readBoolean();
                GameScreen.getInstance().timer = rs.readShort();
                for (int i = 0; i < GameScreen.mapGrid.length; i++) {
                    for (int j = 0; j < GameScreen.mapGrid[i].length; j++) {
                        GameScreen.mapGrid[i][j] = rs.readByte();
                    }
                }

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        GameScreen.spawnPoints[i][j] = rs.readShort();
                    }
                }
                // As in loadAll, the player is replaced by a new object built only from the stored
                // fields.
                PlayerTank player = new PlayerTank();
                player.x = rs.readShort();
                player.y = rs.readShort();
                player.direction = rs.readByte();
                player.facing = rs.readByte();
                player.state = rs.readByte();
                player.hitPoints = rs.readByte();
                player.type = rs.readByte();
                player.active = rs.readBoolean();
                player.lifeTime = rs.readShort();
                player.attackType = rs.readByte();
                player.tick = rs.readByte();
                player.frame = rs.readByte();
                player.distance = rs.readShort();
                player.dieType = rs.readByte();
                player.scoreIndex = rs.readByte();
                player.isAnimating = rs.readBoolean();
                player.animStep = rs.readByte();
                player.spawnX = rs.readShort();
                player.spawnY = rs.readShort();
                player.shielded = rs.readBoolean();
                player.shieldTimer = rs.readShort();
                GameScreen.getInstance().player = player;
                // The count decides how many of the five records are appended; all five are still
                // read so the stream stays in step.
                byte size = (byte) rs.readByte();
                System.out.println("openGame2222222222222222222222");
                System.out.println("**********So xe tang dich :" + size);
                for (int i = 0; i < 5; i++) {
                    EnemyTank enemy = new EnemyTank();
                    enemy.x = rs.readShort();
                    enemy.y = rs.readShort();
                    enemy.direction = rs.readByte();
                    enemy.facing = rs.readByte();
                    enemy.state = rs.readByte();
                    enemy.hitPoints = rs.readByte();
                    enemy.type = rs.readByte();
                    enemy.active = rs.readBoolean();
                    enemy.lifeTime = rs.readShort();
                    enemy.attackType = rs.readByte();
                    enemy.tick = rs.readByte();
                    enemy.frame = rs.readByte();
                    enemy.distance = rs.readShort();
                    enemy.dieType = rs.readByte();
                    enemy.scoreIndex = rs.readByte();
                    enemy.isAnimating = rs.readBoolean();
                    enemy.animStep = rs.readByte();
                    enemy.variant = rs.readByte();
                    enemy.tankId = rs.readByte();
                    enemy.hasHat = rs.readBoolean();
                    // Restored enemies are appended to the current enemies list.
                    if (i < size) {
                        GameScreen.getInstance().enemies.addElement( enemy);
                    }
                }
                 System.out.println("openGame3333333333333333333333");
                 // Count of live bullets among the six records that follow.
                 byte sizeBullet =  rs.readByte();;
                 System.out.println("**********So dan :" + sizeBullet);
                 for (int i = 0; i < 6; i++) {
                    Projectile bullet = new Projectile();
                    bullet.x = rs.readShort();
                    bullet.y = rs.readShort();
                    bullet.state = rs.readByte();
                    bullet.range = rs.readByte();
                    bullet.direction = rs.readByte();
                    bullet.mode = rs.readByte();
                    bullet.extra = rs.readByte();
                    bullet.level = rs.readByte();
                    bullet.tickCounter = rs.readShort();
                    bullet.frame = rs.readByte();
                    if (i < sizeBullet) {
                         GameScreen.getInstance().bullets.addElement(bullet);
                    }
                 }
                 // The bonus handling matches loadAll: an itemState of 1 fills the current bonus,
                 // creating it if needed.
                 GameScreen.itemState = rs.readByte();
                 if (GameScreen.itemState == 1) {
                     if (GameScreen.getInstance().bonus == null) {
                        GameScreen.getInstance().bonus = new Spot();
                    }
                    GameScreen.getInstance().bonus.x = rs.readShort();
                    GameScreen.getInstance().bonus.y = rs.readShort();
                    GameScreen.getInstance().bonus.type = rs.readByte();
                    GameScreen.getInstance().bonus.value = rs.readShort();
                  
                 }else{
                     // the bonus record is still read so the stream stays aligned
                     Spot bonus = new Spot();
                    bonus.x = rs.readShort();
                    bonus.y = rs.readShort();
                    bonus.type = rs.readByte();
                    bonus.value = rs.readShort();
                 }
                 // These are the closing fields of the slot; the method returns true only after
                 // reading them.
                 GameScreen.getInstance().frozen = rs.readBoolean();
                 GameScreen.getInstance().frozenTimer = rs.readShort();
                 GameScreen.getInstance().flashing = rs.readBoolean();
                 GameScreen.getInstance().flashTimer = rs.readShort();
                 System.out.println("openGame444444444444444444444444444444");
                return true;
            }

            // An unusable slot marker returns false here, separately from the failed-open case
            // below.
            return false;
        }

        return false;
    }
}
