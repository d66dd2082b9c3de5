package purchase;

import ym.w_2;

/**
 * On any value, calls billingClient.c() and then disposes the subscription held in disposableRef,
 * if one is set.
 */
public final class StopSignalConsumer<T> implements ol.e_2 {
    public final w_2 disposableRef;
    public final PurchaseManager manager;

    public StopSignalConsumer(PurchaseManager manager, w_2 disposableRef) {
        super();
        this.manager = manager;
        this.disposableRef = disposableRef;
    }

    @Override
    public final void accept(Object it) {
        gd.g_2.a("Payment", "time to stop");
        manager.billingClient.c();
        nl.b_2 disposable = (nl.b_2) disposableRef.a;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
