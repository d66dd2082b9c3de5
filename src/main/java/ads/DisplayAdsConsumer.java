/*
 * Success side of AdManager's config load: it pushes the loaded placement-to-ads map into the
 * manager's subject, replacing the earlier map so findAd sees it.
 */
package ads;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public final class DisplayAdsConsumer<T> implements Consumer {

    public final AdManager manager;

    public DisplayAdsConsumer(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object obj) {
        this.manager.adsByPlacement.onNext((Map<HubLocation, List<AdItem>>) obj);
    }
}
