package app.lanlerix;

import io.reactivex.functions.Action;

import delivery.AutoDeliveryRepository;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

/**
 * Repository call used by disableIxnoTor, which runs it on the IO scheduler.
 */
public final class DeliveryRunnable implements Action {

    public final CatalogItem item;

    public DeliveryRunnable(CatalogItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        AutoDeliveryRepository.update(item, false, true);
    }
}
