/*
 * Converts bytes to and from standard Base64 text with the '+' and '/' alphabet and '=' padding.
 * encode packs each group of three bytes into 24 bits and writes four 6-bit characters, padding a
 * short last group; decode gathers 6-bit values back into bytes.
 */
package unnamed;

/**
 * The text form of BlockCipher's bytes: Base64, so a score token travels as plain text.
 */
final class Base64 {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static String encode(byte[] data) {
        StringBuffer text = new StringBuffer((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int bits = (data[i] & 0xFF) << 16;
            if (i + 1 < data.length) {
                bits |= (data[i + 1] & 0xFF) << 8;
            }
            if (i + 2 < data.length) {
                bits |= data[i + 2] & 0xFF;
            }
            text.append(ALPHABET.charAt(bits >> 18 & 63));
            text.append(ALPHABET.charAt(bits >> 12 & 63));
            // One leftover byte gives two characters and "==", two leftover bytes three characters
            // and "=".
            text.append(i + 1 < data.length ? ALPHABET.charAt(bits >> 6 & 63) : '=');
            text.append(i + 2 < data.length ? ALPHABET.charAt(bits & 63) : '=');
        }
        return text.toString();
    }

    /**
     * Characters outside the alphabet, such as line breaks, are skipped; '=' ends the data.
     */
    static byte[] decode(String text) {
        // Room for three bytes per four characters, an upper bound since skipped characters and
        // padding add nothing.
        byte[] data = new byte[text.length() * 3 / 4];
        int length = 0;
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length() && text.charAt(i) != '='; i++) {
            int value = ALPHABET.indexOf(text.charAt(i));
            if (value < 0) {
                continue;
            }
            // Older values shift above bit 23; the byte casts below keep only the low 24 bits that
            // matter.
            bits = bits << 6 | value;
            if (++count % 4 == 0) {
                data[length++] = (byte) (bits >> 16);
                data[length++] = (byte) (bits >> 8);
                data[length++] = (byte) bits;
            }
        }
        // Three leftover characters hold 18 bits, two bytes plus 2 spare bits, hence the shifts of
        // 10 and 2; two characters hold 12 bits, one byte plus 4 spare bits.
        if (count % 4 == 3) {
            data[length++] = (byte) (bits >> 10);
            data[length++] = (byte) (bits >> 2);
        } else if (count % 4 == 2) {
            data[length++] = (byte) (bits >> 4);
        }
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }
}
