/*
 * Holds shared game tables and small geometry and string helpers, all static. The tables cover
 * per-type speeds, ranges, costs and per-level enemy mixes. The helpers are collision tests on
 * integer coordinates and a plain substring splitter.
 */
package unnamed;

import java.util.Vector;

public final class GameUtil
{
    private static char sepChar1 = (char)0x0014;
    private static char sepChar2 = (char)0x0015;

    

    private static final int[] unitColor = {
        0xD4FFD4,  // 13959124
        0xB2FEB2,  // 11730610
        0x00CC00   // 52224
    };

    // Theme color sets
    private static final int[][] themeColor = {
        {0xA0DBF2, 0x55BBE5, 0x2EA5D5},  // Theme 0: Xanh
        {0xA5ABFF, 0x5C65FF, 0x3640E9},  // Theme 1: Xanh ngọc
        {0xE7ADF4, 0xD36CE9, 0xB83BD3},  // Theme 2: Tím
        {0xFFE0A2, 0xFFD38B, 0xFFC672},  // Theme 3: Cam
        {0xA0F2CC, 0x55E5A3, 0x27BA76}   // Theme 4: Xanh chuối
    };

    // Theme names
    private static final String[] themeName = {
        "Xanh",
        "Xanh ngọc",
        "Tím",
        "Cam",
        "Xanh chuối"
    };

    /**
     * The first three tables each have three entries, one per type, while typeCost has four
     * entries.
     */
    public static final byte[] typeSpeed    = {3, 4, 5};
    public static final byte[] enemyFireDelay = {30, 20, 20};
    public static final byte[] typeRange    = {10, 15, 15};
    public static final byte[] enemySpeed = {2, 2, 3};
    public static final byte[] typeCost     = {20, 30, 30, 50};

    // Each row sums to 20
    public static final byte[][] levelEnemyCounts = {
        {18,2,0},{14,4,2},{14,4,2},{2,5,13},{8,5,7},
        {9,2,9},{10,4,6},{7,4,9},{6,4,10},{12,2,8},
        {4,10,6},{4,6,10},{0,8,12},{0,4,16},{2,10,8},
        {16,2,2},{0,6,10},{8,2,10},{4,4,12},{2,8,10},
        {6,2,12},{6,8,6},{0,10,10},{10,4,6},{0,8,12},
        {4,6,10},{2,8,10},{15,2,3},{0,4,16},{4,8,8},
        {0,8,12},{6,4,10},{0,8,12},{0,10,10},{0,6,14}
    };

    // String versions of the separator characters
    private static String sep1 = new StringBuffer().append(String.valueOf(sepChar1)).toString();
    /**
     * sepChar2 must be declared above this line. Static fields initialize in text order, so moving
     * the char below would leave it at its default of char 0 when this string is built.
     */
    private static String sep2 = new StringBuffer().append(String.valueOf(sepChar2)).toString();

    public static boolean collideBoxes(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // A hit needs the center gap on each axis to be at most half of the second box's size plus
        // 12. For example, with w2 = 20 the limit is 32 >> 1 = 16, so dx = 16 hits and dx = 17
        // misses.
        if (Math.abs(x2 - x1) <= (w2 + 12) >> 1 && Math.abs(y2 - y1) <= (h2 + 12) >> 1)
            return true;

        return false;
    }

    public static boolean inRange(int dfX, int dfY, int targetX, int targetY) {
        // This is a Euclidean distance test with a fixed radius of 20. For example, (0,0) to
        // (12,16) is exactly 20 and counts as in range.
        if (Math.sqrt((dfX - targetX) * (dfX - targetX) + (dfY - targetY) * (dfY - targetY)) <= 20D)
            return true;

        return false;
    }

    public static boolean overlapSquare(int midX1, int midY1, int w1, int h1, int midX2, int midY2, int w2, int h2) {
        // Both points are treated as corners of fixed 20-by-20 squares, which means each axis gap
        // may be at most 20. So dx = 20 overlaps and dx = 21 does not.
        if(midX1 <= (midX2 + 20) && (midX1 + 20) >= midX2 && midY1 <= (midY2 + 20) && (midY1 + 20) >= midY2)
            return true;
        else return false;
    }

    /**
     * The text is cut at each literal occurrence of s1, and the pieces are returned in order. The
     * result always holds the final remainder, so "a,,b" split on "," gives "a", "" and "b", and
     * text without s1 comes back as one element.
     */
    public static String[] split(String s, String s1) {
        Vector vector = new Vector();
        int i = s.indexOf(s1);
        String s2;
        for (; i >= 0; i = s2.indexOf(s1))
        {
            String s3 = s.substring(0, i); // 0 -> i - 1
            vector.addElement(s3);
            s2 = s.substring(i + s1.length());
            s = s2;
        }
        vector.addElement(s);
        String as[] = new String[vector.size()];
        if (vector.size() <= 0)
            return as;
        for (int j = 0; j < vector.size(); j++)
            as[j] = (String)vector.elementAt(j);

        return as;
    }

}
