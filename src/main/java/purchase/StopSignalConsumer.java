/*
 * On any signal, ends the billing client's connection and disposes whatever subscription
 * disposableRef holds at that moment; with an empty ref, only the connection is ended.
 */
package purchase;

import app.service.MutableRef;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

public final class StopSignalConsumer<T> implements Consumer {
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
        // The ref is read at call time, so a disposable stored after construction is still
        // disposed.
        Disposable disposable = (Disposable) disposableRef.value;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
