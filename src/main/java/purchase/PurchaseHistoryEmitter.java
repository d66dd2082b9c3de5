package purchase;

import android.text.TextUtils;

import java.util.Objects;

import app.api.o1_2;

import ll.q_2;
import ll.r_2;

import r2.p_2;
import r2.w_2;

import v6.v_2;

/**
 * Queries purchases for "inapp" and then "subs". When billingClient.d() is false, or a request
 * cannot start, the callback receives the error with v6.b_2.e instead of purchases, and the loop
 * moves on to the next type.
 */
public final class PurchaseHistoryEmitter<T> implements r_2 {
    public final PurchaseManager manager;

    public PurchaseHistoryEmitter(PurchaseManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void a(q_2 emitter) {
        for (String productType : jk.c_2.s(new String[]{"inapp", "subs"})) {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            boolean isSubscription = o1_2.a(productType, "subs");
            r2.c_2 billingClient = manager.billingClient;
            PurchaseQueryCallback callback = new PurchaseQueryCallback(isSubscription, this, emitter);
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) billingClient;
            Objects.requireNonNull(client);
            if (!client.d()) {
                r2.f_2 disconnected = w_2.j;
                v6.h_2 holder = v_2.b;
                callback.a(disconnected, v6.b_2.e);
                continue;
            }
            if (TextUtils.isEmpty(productType)) {
                v6.i_2.f("BillingClient", "Please provide a valid product type.");
                r2.f_2 invalidType = w_2.e;
                v6.h_2 holder = v_2.b;
                callback.a(invalidType, v6.b_2.e);
                continue;
            }
            // The request has a 30000 ms timeout. A null return means it never started, so the
            // failure from client.i() is passed to the callback.
            if (client.k(new r2.r_2(client, productType, callback), 30000L, new p_2(callback), client.g()) == null) {
                r2.f_2 failure = client.i();
                v6.h_2 holder = v_2.b;
                callback.a(failure, v6.b_2.e);
            }
        }
    }
}
