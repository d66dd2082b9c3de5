package app.bloom;

import filter.BloomFilter;

import functions.DefaultHandlers;

import helpers.BloomFilterReceiver;
import helpers.Loggers;

import observable.SourceObservable;

import schedulers.SchedulerPool;

public class BloomFilterLoader {
    public BloomFilter bloomFilter;

    public BloomFilterLoader() {
        // Loads the bloom filter in the background; the receiver stores the result
        BloomFilterSource source = new BloomFilterSource(this);
        SourceObservable<BloomFilter> bloomFilterObservable = new SourceObservable<>(source);
        // Errors are only logged and completion does nothing, so after a failed load the
        // bloomFilter field keeps whatever value it had.
        bloomFilterObservable.subscribeOn(SchedulerPool.background).subscribe(new BloomFilterReceiver(this), Loggers.errorLogger, DefaultHandlers.emptyAction, DefaultHandlers.emptyConsumer);
    }
}
