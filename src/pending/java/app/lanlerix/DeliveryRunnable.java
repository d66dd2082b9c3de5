package app.lanlerix;

import io.reactivex.functions.Action;

import delivery.AutoDeliveryRepository;

import model.AccountItem;

/**
 * Repository call used by disableIxnoTor, which runs it on the IO scheduler.
 */
public final class DeliveryRunnable implements Action {

    public final AccountItem item;

    public DeliveryRunnable(AccountItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        AutoDeliveryRepository.update(item, false, true);
    }
}
