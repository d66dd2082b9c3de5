package app.bloom;

import android.sax.EndTextElementListener;

import filter.BloomFilter;
import filter.Decoder;

import java.io.InvalidObjectException;

import observable.SourceObservable;

import reactive.Emitter;

/**
 * Turns each "bf" element's text into one BloomFilter and emits it.
 */
public class BloomFilterListener implements EndTextElementListener {
    public final Emitter<BloomFilter> emitter;

    public BloomFilterListener(BloomFilterLoader loader, Emitter<BloomFilter> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void end(String s) {
        // A text that fails to parse only prints a stack trace, so no filter is emitted for that
        // element and no error reaches the subscriber.
        try {
            Emitter<BloomFilter> emitter = this.emitter;
            BloomFilter bloomFilter = BloomFilter.parse(Decoder.decode(s));
            ((SourceObservable.SourceEmitter) emitter).onNext(bloomFilter);
        } catch (InvalidObjectException invalidObjectException) {
            invalidObjectException.printStackTrace();
        }
    }
}
