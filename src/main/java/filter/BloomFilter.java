package filter;

import java.io.InvalidObjectException;
import java.nio.ByteBuffer;

/**
 * The catalog's bloom filter (XML get-bloom-filter, element bf): the hash count, the bit count and
 * the bits.
 */
public class BloomFilter {
    public final int hashCount;
    public final int bitCount;
    public final byte[] bits;

    public BloomFilter(int hashCount, int bitCount, byte[] bits) {
        this.hashCount = hashCount;
        this.bitCount = bitCount;
        this.bits = bits;
    }

    /** From [int32 hash count][int32 bit count][bit bytes], big-endian. */
    public static BloomFilter parse(byte[] data) throws InvalidObjectException {
        if (data == null || data.length < 8) {
            throw new InvalidObjectException("Bloom filter too short");
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int hashCount = buffer.getInt();
        int bitCount = buffer.getInt();
        if (hashCount <= 0 || bitCount <= 0 || buffer.remaining() < (bitCount + 7) / 8) {
            throw new InvalidObjectException("Bloom filter of " + bitCount + " bits and " + hashCount + " hashes is malformed");
        }
        byte[] bits = new byte[(bitCount + 7) / 8];
        buffer.get(bits);
        return new BloomFilter(hashCount, bitCount, bits);
    }
}
