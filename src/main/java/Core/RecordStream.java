package Core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Reads and writes the game's saved data, all in one record of one record store. A byte that was
 * never written reads back as -1, and a string never written as null.
 */
public final class RecordStream {
    private static final String STORE = "data";

    private byte[] data;
    private int position;
    private boolean writing;

    /**
     * Opens the record for reading, or for writing when write is true. Returns false when there is
     * nothing to read or the store cannot be opened.
     */
    public boolean open(boolean write) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            this.data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Open record fail " + e.toString());
            return false;
        }
        if (this.data == null) {
            if (!write) {
                return false;
            }
            this.data = new byte[0];
        }
        this.position = 0;
        this.writing = write;
        return true;
    }

    /**
     * Stores what was written. Returns false when it cannot.
     */
    public boolean close() {
        boolean stored = true;
        if (this.writing) {
            try {
                RecordStore store = RecordStore.openRecordStore(STORE, true);
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, this.data, 0, this.data.length);
                } else {
                    store.addRecord(this.data, 0, this.data.length);
                }
                store.closeRecordStore();
            } catch (Exception e) {
                System.out.println("Store record fail " + e.toString());
                stored = false;
            }
        }
        this.data = null;
        this.writing = false;
        return stored;
    }

    /**
     * Moves to offset from the start of the record; mode 4 is the only mode the game uses.
     */
    public void seek(int offset, byte mode) {
        this.position = offset;
    }

    public void write(byte value) {
        if (this.position >= this.data.length) {
            byte[] grown = new byte[this.position + 1 + 255];
            System.arraycopy(this.data, 0, grown, 0, this.data.length);
            for (int i = this.data.length; i < grown.length; i++) {
                grown[i] = -1;
            }
            this.data = grown;
        }
        this.data[this.position++] = value;
    }

    public void write(boolean value) {
        this.write((byte) (value ? 1 : 0));
    }

    public void write(short value) {
        this.write((byte) (value >> 8));
        this.write((byte) value);
    }

    public void write(int value) {
        this.write((short) (value >> 16));
        this.write((short) value);
    }

    /**
     * A null string is written as one never written.
     */
    public void write(String value) {
        if (value == null) {
            this.write((short) -1);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(value);
            byte[] utf = bytes.toByteArray();
            for (int i = 0; i < utf.length; i++) {
                this.write(utf[i]);
            }
        } catch (IOException e) {
            System.out.println("Write string fail " + e.toString());
        }
    }

    public byte readByte() {
        int at = this.position++;
        return at < this.data.length ? this.data[at] : -1;
    }

    public boolean readBoolean() {
        return this.readByte() != 0;
    }

    public short readShort() {
        return (short) ((this.readByte() & 0xFF) << 8 | this.readByte() & 0xFF);
    }

    public int readInt() {
        return (this.readShort() & 0xFFFF) << 16 | this.readShort() & 0xFFFF;
    }

    public String readString() {
        int length = this.readShort() & 0xFFFF;
        if (length == 0xFFFF) {
            return null;
        }
        byte[] utf = new byte[length];
        for (int i = 0; i < length; i++) {
            utf[i] = this.readByte();
        }
        try {
            return new String(utf, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
