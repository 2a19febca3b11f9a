package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

public class GameTest {
    /** From above the base, facing down: the first shot breaks the brick, the second reaches the base. */
    static void shootTheBase(GameScreen game) throws InterruptedException {
        game.player.x = 130;
        game.player.y = 220;
        game.player.facing = 13;
        Phone.key(Phone.FIRE);
        Phone.ticks(20);
        Phone.key(Phone.FIRE);
        Phone.ticks(20);
    }

    @Test
    public void theTankMovesAndShootsALevelPassesAndABulletOnTheBaseEndsTheGame() throws Exception {
        Phone.startToMainMenu("--resizableDevice", "240", "320");
        Phone.key(Phone.FIRE);
        GameScreen game = Phone.waitFor(GameScreen.class, 5);
        assertEquals(1, GameScreen.level);
        assertEquals(50, GameScreen.lives);
        assertEquals(0, GameScreen.coins);
        // The clock bonus's freeze keeps the enemies from moving and firing.
        game.flashTimer = Short.MIN_VALUE;
        game.flashing = true;

        // The map's start cell is row 24, column 9; a brick wall stands on row 18 above it.
        assertEquals(90, game.player.x);
        Phone.hold(Phone.UP, 4);
        assertTrue(game.player.y < 240);
        Phone.key(Phone.FIRE);
        Phone.ticks(20);
        assertEquals(1, GameScreen.mapGrid[18][9]);

        Phone.ticks(30);
        assertTrue(game.enemies.size() > 0);
        // Twenty kills pass the level: the twentieth enemy is hit to death here.
        game.killCount = 19;
        EnemyTank enemy = (EnemyTank) game.enemies.elementAt(0);
        enemy.hitPoints = 0;
        Phone.ticks(40);
        assertEquals(GameUtil.typeCost[enemy.scoreIndex], GameScreen.coins);
        for (int i = 0; i < 500 && GameScreen.level == 1; i++) {
            Phone.ticks(1);
        }
        assertEquals("state " + game.state + " kills " + game.killCount, 2, GameScreen.level);
        assertEquals(0, game.state);

        shootTheBase(game);
        assertEquals(3, game.state);
        // With coins the result screen follows.
        Phone.waitFor(InfoScreen.class, 5);

        // Without coins the "again" soft key starts over from level 1.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(MainMenu.class, 3);
        Phone.key(Phone.FIRE);
        game = Phone.waitFor(GameScreen.class, 5);
        game.flashTimer = Short.MIN_VALUE;
        game.flashing = true;
        GameScreen.level = 3;
        shootTheBase(game);
        assertEquals(3, game.state);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(0, game.state);
        assertEquals(1, GameScreen.level);
    }
}
