package app.bloom;

import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import di.AppComponent;

import filter.BloomFilter;

import observable.SourceObservable;

import reactive.Emitter;
import reactive.SubscribeHandler;

/**
 * Requests the bloom filter from the active service and completes the emitter once the request has
 * run.
 */
public final class BloomFilterSource implements SubscribeHandler<BloomFilter> {
    public final BloomFilterLoader loader;

    @Override
    public final void subscribe(Emitter<BloomFilter> emitter) throws Exception {
        BloomFilterLoader loader = this.loader;
        DeviceListResponse request = new DeviceListResponse("get-bloom-filter", false, false);
        request.enabled = false;
        // Filters reach the emitter through the "bf" element listener, so onComplete below is
        // called only after execute returns.
        request.root.getChild("bf").setEndTextElementListener(new BloomFilterListener(loader, emitter));
        request.execute(AppComponent.getInstance().getServiceManager().getActiveService());
        ((SourceObservable.SourceEmitter) emitter).onComplete();
    }

    public BloomFilterSource(BloomFilterLoader loader) {
        this.loader = loader;
    }
}
