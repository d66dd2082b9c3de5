/*
 * Action that hands a purchase and its forceRefresh flag to the manager's purchase update listener
 * when run.
 */
package purchase;

import com.android.billingclient.api.Purchase;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function2;

public final class PurchaseTask implements Action {
    public final Purchase purchase;
    public final PurchaseManager owner;
    public final boolean forceRefresh;

    public PurchaseTask(Purchase purchase, PurchaseManager owner, boolean forceRefresh) {
        this.purchase = purchase;
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        // The listener is read at run time, so one set after construction is used; if none is set,
        // running does nothing.
        Function2 listener = owner.purchaseUpdateListener;
        if (listener != null) {
            listener.invoke(purchase, forceRefresh);
        }
    }
}
