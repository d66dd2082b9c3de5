package purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.api.o1_2;

import ll.q_2;

/**
 * Emits a (purchases, isSubscription) pair only for a non-empty list. The result code is not
 * checked, and an empty list emits nothing.
 */
public final class PurchaseQueryCallback implements r2.l_2 {
    public final boolean isSubscription;
    public final q_2 emitter;

    public PurchaseQueryCallback(boolean isSubscription, PurchaseHistoryEmitter purchaseHistoryEmitter, q_2 emitter) {
        super();
        this.isSubscription = isSubscription;
        this.emitter = emitter;
    }

    @Override
    public final void a(r2.f_2 result, List<Purchase> purchases) {
        o1_2.e(result, "<anonymous parameter 0>");
        o1_2.e(purchases, "purchases");
        if (!purchases.isEmpty()) {
            q_2 target = emitter;
            lm.g_2 update = new lm.g_2<>(purchases, isSubscription);
            ((xl.d_2.a_2) target).b(update);
        }
    }
}
