package unnamed;

/**
 * Encrypts byte arrays with 32-round TEA (64-bit blocks, 128-bit key) and wraps the result in
 * Base64 text. Data only decrypts with the same key.
 */
public final class BlockCipher
{
    private int[] key = new int[4];

    /**
     * The key comes from the first 16 bytes of this string in the platform default encoding, so a
     * different encoding gives a different key.
     */
    public BlockCipher()
    {
        int i = 0;
        byte keyBytes[];

        if ((keyBytes = "kjrrrf()564er%&#".getBytes()) == null)
            throw new RuntimeException("Invalid key" +
                                ": Key was null");

        if (keyBytes.length < 16)
            throw new RuntimeException("Invalid key" + 
                                ": Length was less than 16 bytes");

        // Little-endian packing: bytes 01 02 03 04 become key[0] = 0x04030201. Bytes past index 15
        // are ignored.
        for (int j = 0; j < 4; j++) {
            int value = 0;

            // put 4 bytes of key into 1 int

            value = (keyBytes[i++] & 0xFF);
            value |= (keyBytes[i++] & 0xFF) << 8;
            value |= (keyBytes[i++] & 0xFF) << 16;
            value |= (keyBytes[i++] & 0xFF) << 24;

            this.key[j] = value;
        }
    }

    /**
     * Only the first 16 bytes are read. Longer arrays are accepted and the rest is ignored.
     */
    public BlockCipher(byte keyBytes[])
    {
        if (keyBytes == null)
            throw new RuntimeException("Invalid key" +
                                ": Key was null");

        if (keyBytes.length < 16) {
            throw new RuntimeException("Invalid key" + 
                                ": Length was less than 16 bytes");
        }

        int i = 0;

        for (int j = 0; j < 4; j++) {
            int value = 0;

            // put 4 bytes of key into 1 int

            value = (keyBytes[i++] & 0xFF);
            value |= (keyBytes[i++] & 0xFF) << 8;
            value |= (keyBytes[i++] & 0xFF) << 16;
            value |= (keyBytes[i++] & 0xFF) << 24;

            this.key[j] = value;
        }
    }

    public final byte[] encrypt(byte[] content) {
        int i, length;
        int[]  transfer;
        int[]  content2;

        // Number of 8-byte blocks, rounded up: 13 bytes give 2 blocks.
        length = content.length/8 + ((content.length%8)==0 ? 0 : 1);
        // Two ints per block plus one leading length int, so 13 bytes give 5 ints.
        content2 = new int[(length<<1)+1];

        // the first int holds the plain length
        content2[0] = content.length;

        packBytes(content, content2, 1);
        transfer = content2;

        // Starts at 1, so the length header stays unencrypted. Each pair (i, i+1) is one block.
        for (i=1; i<transfer.length; i+=2) {
            int v0, v1, sum;
            int loops = 32;

            sum = 0;
            v0 = transfer[i];
            v1 = transfer[i+1];

            while (loops-- > 0) {
                sum += TEA_DELTA;
                // v0 must change before v1 uses it; decipherBlocks undoes the steps in the reverse
                // order.
                v0 += (((v1 << 4) + key[0]) ^ v1) + (sum ^ (v1 >>> 5)) + key[1];
                v1 += (((v0 << 4) + key[2]) ^ v0) + (sum ^ (v0 >>> 5)) + key[3];
            }
            transfer[i] = v0;
            transfer[i+1] = v1;
        }

        // Packed size is content2.length * 4 bytes before text encoding, e.g. 5 ints give 20
        // bytes.
        return Base64.encode(unpackBytes(content2, 0, content2.length<<2)).getBytes();
    }

    public final byte[] decrypt(byte[] contentBytes) {
        contentBytes = Base64.decode(new String(contentBytes));

        // Trailing bytes that do not fill a whole int are dropped.
        int[] transfer = new int[contentBytes.length/4];

        packBytes(contentBytes, transfer, 0);
        decipherBlocks(transfer);

        // Header int 0 gives the original length, so block padding is cut off.
        return unpackBytes(transfer, 1, transfer[0]);
    }

    private void decipherBlocks(int[] blocks) {
        int i = 1;
        // Expects an odd int count (header plus pairs), or blocks[i+1] runs past the end.
        while (i<blocks.length) {
            int loops = 32;

            int v0 = blocks[i];
            int v1 = blocks[i+1];

            // 32 * TEA_DELTA
            int sum = -957401312;
            // Rounds run in reverse: v1 first, then v0, with sum stepping down from 32 * delta to
            // 0.
            while (loops-- > 0) {
                v1 -= (((v0 << 4) + this.key[2]) ^ v0) + (sum ^ (v0 >>> 5)) + this.key[3];
                v0 -= (((v1 << 4) + this.key[0]) ^ v1) + (sum ^ (v1 >>> 5)) + this.key[1];
                sum -= TEA_DELTA;
            }

            blocks[i] = v0;
            blocks[i+1] = v1;
            i+=2;
        }
    }

    /*
     * Pack the byte array into the int array in big-endian form.
     * Pads with zeroes if byte array length is not a multiple of four.
     * The int array is assumed to be large enough.
     */
    private static void packBytes(byte[] barray, int[] iarray, int itarget) {
        int i=0, j=3, k=itarget;
        // Each target int is cleared before bits are ORed in, so earlier contents never mix in.
        // Empty input leaves no int to fill.
        if (k<iarray.length) {
            iarray[k] = 0;
        }
        while (i<barray.length) {
            iarray[k] |= ((int)barray[i]&0xFF) << (j*8);
            if (j==0) {
                j=3;
                k++;
                // Guard for input that exactly fills the array; there is no next int to clear.
                if (k<iarray.length) {
                    iarray[k] = 0;
                }
            }
            else {
                j--;
            }
            i++;
        }
    }

    /*
     * Unpack an int array into a byte array in big-endian form.
     * The returned array is lengthBytes long.
     */
    private static byte[] unpackBytes(int[] iarray, int isource, int lengthBytes) {
        byte[] barray = new byte[lengthBytes];
        int i=0, j=0, k=isource;
        while (i<barray.length) {
            // j = 0..3 selects shifts 24, 16, 8, 0, most significant byte first.
            barray[i] = (byte) (  iarray[k]  >>  (24-j*8)  );
            j++;
            if (j==4) {
                j=0;
                k++;
            }
            i++;
        }
        return barray;
    }

    private static final int TEA_DELTA = 0x9e3779b9;
}
