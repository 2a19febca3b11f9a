/*
 * Checks the score token against the JAD's key, and sends short byte arrays through BlockCipher
 * and through Base64 and back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

public class ScoreTokenTest {
    @Test
    public void theScoreTokenDecryptsWithTheKeyOfTheJad() throws Exception {
        Phone.startToMainMenu("--propertiesjad", Phone.jad("Highscore-URL: http://127.0.0.1:1/highscore\nScore-Key: 0123456789abcdef\n"));
        GameScreen.level = 7;
        String token = MainMenu.buildEncryptedToken("{\"name\":\"An\"}", 1234);
        assertTrue(token.matches("[A-Za-z0-9+/=]+"));
        String plain = new String(new BlockCipher("0123456789abcdef".getBytes()).decrypt(token.getBytes()));
        // The plain text must end in the game's start time, 1234 and level 7 joined by commas,
        // then the JSON and 1234 again, each after a bar; anything before the start time is not
        // checked.
        assertTrue(plain, plain.endsWith("," + GameScreen.startTime + ",1234,7|{\"name\":\"An\"}|1234"));
    }

    @Test
    public void blockCipherAndBase64KeepEveryByteAndPadding() {
        BlockCipher cipher = new BlockCipher("0123456789abcdef".getBytes());
        // Lengths 0 to 6 give every remainder modulo 3, so each Base64 padding case is covered.
        for (int length = 0; length < 7; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (250 - 37 * i);
            }
            assertEquals(java.util.Arrays.toString(data), java.util.Arrays.toString(Base64.decode(Base64.encode(data))));
            assertEquals(java.util.Arrays.toString(data), java.util.Arrays.toString(cipher.decrypt(cipher.encrypt(data))));
        }
    }
}
