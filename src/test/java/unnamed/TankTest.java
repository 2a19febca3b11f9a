package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.DeviceScreen;
import Core.Phone;

/**
 * The tanks' moves on the first map, each set up between two ticks of the game with every other
 * enemy out of play.
 */
public class TankTest {
    private static GameScreen game;

    private static Object tick() throws Exception {
        return Phone.field(DeviceScreen.canvas, "lock");
    }

    /** Five enemies, all out of play and frozen by the clock bonus. */
    @BeforeClass
    public static void startANewGame() throws Exception {
        Phone.startToMainMenu("--resizableDevice", "240", "320");
        Phone.key(Phone.FIRE);
        game = Phone.waitFor(GameScreen.class, 5);
        synchronized (tick()) {
            game.flashTimer = Short.MIN_VALUE;
            game.flashing = true;
            while (game.enemies.size() < 5) {
                game.enemies.addElement(new EnemyTank());
            }
        }
    }

    /**
     * Lets the game run until value leaves start, then freezes the enemies again in the same tick;
     * returns the new value.
     */
    private static int untilChanged(int start, java.util.function.IntSupplier value) throws Exception {
        int now = start;
        for (int i = 0; i < 200 && now == start; i++) {
            Thread.sleep(5);
            synchronized (tick()) {
                now = value.getAsInt();
                game.flashing = now != start;
            }
        }
        return now;
    }

    private static void allOutOfPlay() {
        for (int i = 0; i < 5; i++) {
            enemy(i);
        }
    }

    /** Enemy index, out of play. */
    private static EnemyTank enemy(int index) {
        EnemyTank enemy = (EnemyTank) game.enemies.elementAt(index);
        enemy.state = 3;
        enemy.tankId = (byte) (100 + index);
        enemy.hitPoints = 1;
        enemy.lifeTime = 0;
        enemy.active = true;
        enemy.hasHat = false;
        return enemy;
    }

    @Test
    public void aDeadEnemyRespawnsAtTheThirdSpawnPointWhenTheOthersAreTaken() throws Exception {
        EnemyTank dead = (EnemyTank) game.enemies.elementAt(0);
        synchronized (tick()) {
            allOutOfPlay();
            dead.state = 2;
            for (int point = 0; point < 2; point++) {
                EnemyTank blocker = enemy(point + 1);
                blocker.state = 0;
                blocker.x = GameScreen.spawnPoints[point][0];
                blocker.y = GameScreen.spawnPoints[point][1];
            }
            game.spawnCount = 5;
            game.flashing = false;
        }
        assertEquals(0, untilChanged(2, () -> dead.state));
        assertEquals(GameScreen.spawnPoints[2][0], dead.x);
        assertEquals(GameScreen.spawnPoints[2][1], dead.y);
    }

    @Test
    public void anEnemyTakesOnePixelWhenAFullStepWouldComeTooCloseToATank() throws Exception {
        EnemyTank enemy = (EnemyTank) game.enemies.elementAt(0);
        synchronized (tick()) {
            allOutOfPlay();
            enemy.state = 0;
            enemy.type = 0;
            enemy.facing = 15;
            enemy.x = 60;
            enemy.y = 150;
            // 22 pixels ahead: a step of 2 comes within 20, one pixel does not.
            game.player.x = 82;
            game.player.y = 150;
            game.flashing = false;
        }
        assertEquals(61, untilChanged(60, () -> enemy.x));
    }

    @Test
    public void thePlayerBlockedAtACornerSlidesToTheGridLineAbove() throws Exception {
        synchronized (tick()) {
            allOutOfPlay();
            // Bricks on row 16 stop a tank whose lower edge reaches into it.
            GameScreen.mapGrid[16][11] = 34;
            GameScreen.mapGrid[16][12] = 34;
            game.player.type = 0;
            game.player.x = 115;
            game.player.y = 152;
        }
        Phone.key(Phone.RIGHT);
        assertEquals(150, game.player.y);
        synchronized (tick()) {
            game.player.x = 125;
            game.player.y = 152;
        }
        Phone.key(Phone.LEFT);
        assertEquals(150, game.player.y);
    }
}
