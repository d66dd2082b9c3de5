/*
 * Rx consumer that stores each emitted bloom filter in the given loader, replacing whatever filter
 * it held before.
 */
package helpers;

import app.bloom.BloomFilterLoader;
import filter.BloomFilter;
import io.reactivex.functions.Consumer;

/**
 * Keeps the last bloom filter read in the loader.
 */
public final class BloomFilterReceiver implements Consumer<BloomFilter> {
    public final BloomFilterLoader loader;

    public BloomFilterReceiver(BloomFilterLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(BloomFilter bloomFilter) {
        // Writes the loader's field directly, so the latest emission wins.
        loader.bloomFilter = bloomFilter;
    }
}
