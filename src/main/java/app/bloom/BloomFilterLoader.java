/*
 * Starts loading the bloom filter as soon as it is constructed. A BloomFilterSource wrapped in an
 * Observable is subscribed on the io scheduler; values go to a BloomFilterReceiver bound to this
 * loader, and errors go to a logger.
 */
package app.bloom;

import filter.BloomFilter;

import io.reactivex.internal.functions.Functions;

import helpers.BloomFilterReceiver;
import helpers.Loggers;

import io.reactivex.internal.operators.observable.ObservableCreate;

import io.reactivex.schedulers.Schedulers;

public class BloomFilterLoader {
    /**
     * The constructor never assigns this, so it stays null until something else sets it.
     */
    public BloomFilter bloomFilter;

    public BloomFilterLoader() {
        // Loads the bloom filter in the background; the receiver stores the result
        BloomFilterSource source = new BloomFilterSource(this);
        ObservableCreate<BloomFilter> bloomFilterObservable = new ObservableCreate<>(source);
        bloomFilterObservable.subscribeOn(Schedulers.io()).subscribe(new BloomFilterReceiver(this), Loggers.errorLogger, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
