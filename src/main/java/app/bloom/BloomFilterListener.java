/*
 * Turns the text of a parsed XML element into a BloomFilter and hands it to an RxJava emitter: end
 * decodes the text, parses it and calls onNext. When parsing throws InvalidObjectException, the
 * stack trace is printed and nothing is emitted, so the stream sees neither a value nor an error.
 */
package app.bloom;

import android.sax.EndTextElementListener;

import filter.BloomFilter;
import filter.Decoder;

import java.io.InvalidObjectException;

import io.reactivex.internal.operators.observable.ObservableCreate;

import io.reactivex.ObservableEmitter;

public class BloomFilterListener implements EndTextElementListener {
    public final ObservableEmitter<BloomFilter> emitter;

    public BloomFilterListener(BloomFilterLoader loader, ObservableEmitter<BloomFilter> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void end(String s) {
        try {
            ObservableEmitter<BloomFilter> emitter = this.emitter;
            BloomFilter bloomFilter = BloomFilter.parse(Decoder.decode(s));
            ((io.reactivex.ObservableEmitter) emitter).onNext(bloomFilter);
        } catch (InvalidObjectException invalidObjectException) {
            invalidObjectException.printStackTrace();
        }
    }
}
