/*
 * One class holds three layouts chosen by the constructor, and mode records which one. The key
 * constructor (mode 1) runs the RC4 key schedule over a 256-byte permutation, and nextKeyByte and
 * processBytes produce and apply the keystream. The width/height constructor (mode 0) makes a byte
 * grid for getCell, setCell, setFlag and toString. The no-argument constructor (mode 2) holds an
 * Object[16] that expand doubles. Each method casts map to its own layout, so calling one on
 * another mode throws ClassCastException.
 */
package crypto;

import kotlin.collections.ArraysKt;

public class Rc4Cipher {

    public final int mode;
    public Object map;
    public int columns;
    public int rows;

    public Rc4Cipher() {
        mode = 2;
        map = new Object[16];
    }

    public int nextKeyByte() {
        // In mode 1, columns and rows hold RC4's i and j indices. The & 0xFF keeps them in 0..255.
        int column = (columns + 1) & 0xFF;
        byte mColumn = ((byte[]) map)[column];
        int row = (rows + (mColumn & 0xFF)) & 0xFF;
        byte mRow = ((byte[]) map)[row];
        columns = column;
        rows = row;
        ((byte[]) map)[row] = (byte) (mColumn & 0xFF);
        ((byte[]) map)[column] = (byte) (mRow & 0xFF);
        // The output byte is S[(S[i] + S[j]) mod 256], taken after the two entries are swapped.
        return ((byte[]) map)[((mRow & 0xFF) + (mColumn & 0xFF)) & 0xFF];
    }

    public void processBytes(byte[] buff, int start, byte[] bufferOut, int butForData, int length) {
        synchronized (this) {
            int end = start + length;
            while (start < end) {
                // XOR with the same keystream both encrypts and decrypts. The lock keeps the
                // per-byte state advance from interleaving between threads.
                bufferOut[butForData++] = (byte)((buff[start++] ^ nextKeyByte()) & 0xFF);
            }
        }
    }

    // Doubles the storage: elements from the head onward go first, the wrapped part follows them.
    public void expand() {
        int length = ((Object[]) this.map).length;
        Object[] newMap = new Object[length << 1];
        ArraysKt.copyInto(
                (Object[]) this.map, newMap, 0,
                this.columns, length);
        ArraysKt.copyInto(
                (Object[]) this.map, newMap, length - this.columns,
                0, this.columns);
        this.map = newMap;
        this.columns = 0;
        // With 16 slots and head 5, slots 5..15 move to 0..10 and slots 0..4 to 11..15. Head then
        // resets to 0 and rows becomes 16, just past the copied elements.
        this.rows = length;
    }

    public byte getCell(int x, int y) {
        return ((byte[][]) map)[y][x];
    }

    public void setCell(int x, int y, int v) {
        ((byte[][]) map)[y][x] = (byte) v;
    }

    public void setFlag(int x, int y, boolean v) {
        ((byte[][]) map)[y][x] = (byte) (v ? 1 : 0);
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0: {
                // Each cell prints as two characters and each row ends in a newline. For example,
                // a 2x1 grid holding 0 and 1 gives " 0 1\n". Any other value prints as two spaces.
                StringBuilder builder = new StringBuilder(columns * 2 * rows + 2);
                for (int y = 0; y < rows; y++) {
                    byte[] row = ((byte[][]) map)[y];
                    for (int x = 0; x < columns; x++) {
                        byte cell = row[x];
                        if (cell == 0) {
                            builder.append(" 0");
                        } else if (cell == 1) {
                            builder.append(" 1");
                        } else {
                            builder.append("  ");
                        }
                    }
                    builder.append('\n');
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    public Rc4Cipher(byte[] key) {
        mode = 1;
        map = new byte[256];
        for (int i = 0; i < 256; i++) {
            ((byte[]) map)[i] = (byte) i;
        }
        int keyIndex = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            byte mi = ((byte[]) map)[i];
            // An empty key throws ArrayIndexOutOfBoundsException on key[0]. Shorter keys repeat
            // through keyIndex wrapping.
            j = (j + (key[keyIndex] & 0xFF) + (mi & 0xFF)) & 0xFF;
            ((byte[]) map)[i] = ((byte[]) map)[j];
            ((byte[]) map)[j] = (byte) (mi & 0xFF);
            keyIndex++;
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
        }
    }

    public Rc4Cipher(int width, int height) {
        mode = 0;
        map = new byte[height][width];
        this.columns = width;
        this.rows = height;
    }
}
