package inapp;

import com.android.billingclient.api.PurchaseHistoryRecord;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One record of the Play purchase history as the purchase element the server reads (the same
 * element a new purchase is sent in): its first SKU, token and purchase time.
 */
public final class PurchaseRecordFormatter extends Lambda<CharSequence> implements Function1<PurchaseHistoryRecord, CharSequence> {
    public static final PurchaseRecordFormatter INSTANCE = new PurchaseRecordFormatter();

    public PurchaseRecordFormatter() {
        super(1);
    }

    @Override
    public CharSequence invoke(PurchaseHistoryRecord record) {
        String sku = record.getSkus().isEmpty() ? "" : record.getSkus().get(0);
        return "<purchase><product-id>" + sku + "</product-id><token>" + record.getPurchaseToken()
                + "</token><purchase-time>" + record.getPurchaseTime() + "</purchase-time></purchase>";
    }
}
