package app.search2;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;

import io.reactivex.functions.Consumer;

/**
 * Receives the hotzone fetched for a level-one sponsorship status and remembers its id as the
 * manager's last hotspot.
 */
public final class SearchTextConsumer<T> implements Consumer<Object> {
    public final FeaturedContentManager manager;

    public SearchTextConsumer(FeaturedContentManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object o) {
        HotSpotInfo hotspot = (HotSpotInfo) o;
        manager.lastHotspotId = hotspot.id;
    }
}
