/*
 * Runs the bloom filter request each time the Observable is subscribed. It builds a
 * "get-bloom-filter" DeviceListResponse and routes the text of its "bf" element to the emitter
 * through a BloomFilterListener. It then executes the request against the current service and
 * completes the stream.
 */
package app.bloom;

import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import app.di.AppComponent2;

import filter.BloomFilter;

import io.reactivex.internal.operators.observable.ObservableCreate;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BloomFilterSource implements ObservableOnSubscribe<BloomFilter> {
    public final BloomFilterLoader loader;

    @Override
    public final void subscribe(ObservableEmitter<BloomFilter> emitter) throws Exception {
        BloomFilterLoader loader = this.loader;
        DeviceListResponse request = new DeviceListResponse("get-bloom-filter", false, false);
        request.enabled = false;
        // Registered before execute, so the "bf" text is caught while this response is handled.
        request.root.getChild("bf").setEndTextElementListener(new BloomFilterListener(loader, emitter));
        request.execute(AppComponent2.getInstance().getServiceManager().getCurrentService());
        ((io.reactivex.ObservableEmitter) emitter).onComplete();
    }

    public BloomFilterSource(BloomFilterLoader loader) {
        this.loader = loader;
    }
}
