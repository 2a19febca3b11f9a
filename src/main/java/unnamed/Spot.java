/*
 * Plain data holding a position, a type, a value and a flag.
 */
package unnamed;

public final class Spot {
    public short x;
    public short y;
    public byte type;
    public short value;
    public byte flag = 0;
}
