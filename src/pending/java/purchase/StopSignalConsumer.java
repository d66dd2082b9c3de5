package purchase;

import app.service.MutableRef;

/**
 * On any value, calls billingClient.c() and then disposes the subscription held in disposableRef,
 * if one is set.
 */
public final class StopSignalConsumer<T> implements io.reactivex.functions.Consumer {
    public final MutableRef disposableRef;
    public final PurchaseManager manager;

    public StopSignalConsumer(PurchaseManager manager, MutableRef disposableRef) {
        super();
        this.manager = manager;
        this.disposableRef = disposableRef;
    }

    @Override
    public final void accept(Object it) {
        logging.Logger.log("Payment", "time to stop");
        manager.billingClient.endConnection();
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) disposableRef.value;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
