package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreTokenTest {
    @Test
    public void theScoreTokenDecryptsToItsPlainText() {
        GameScreen.level = 7;
        String token = MainMenu.buildEncryptedToken("{\"name\":\"An\"}", 1234);
        assertTrue(token.matches("[A-Za-z0-9+/=]+"));
        String plain = new String(new BlockCipher("CHANGE_ME_KEY_16".getBytes()).decrypt(token.getBytes()));
        assertTrue(plain, plain.endsWith("," + GameScreen.startTime + ",1234,7|{\"name\":\"An\"}|1234"));
    }

    @Test
    public void textCodecKeepsEveryByteAndPadding() {
        for (int length = 0; length < 7; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (250 - 37 * i);
            }
            assertEquals(java.util.Arrays.toString(data), java.util.Arrays.toString(TextCodec.decode(TextCodec.encode(data))));
        }
    }
}
