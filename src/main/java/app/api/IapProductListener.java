/*
 * SAX listener that builds an IapProduct from each element's attributes and appends it to a shared
 * list, filtering subscriptions against a cutoff date.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public class IapProductListener implements StartElementListener {
    public final Date cutoffDate;
    public final List products;

    public IapProductListener(Date date, List list) {
        this.cutoffDate = date;
        this.products = list;
    }

    @Override
    public void start(Attributes attributes) {
        boolean isSubscription;
        // For each flag, only the exact value "1" reads as true; any other value, or a missing
        // attribute, gives false.
        IapProduct iapProduct = new IapProduct(attributes.getValue("product-name"), attributes.getValue("sku"), isSubscription = "1".equals(attributes.getValue("is-subscription")), "1".equals(attributes.getValue("non-consumable")), "1".equals(attributes.getValue("is-renewable")), attributes.getValue("back-issues"), attributes.getValue("internal-bundle-id"));
        Date endDate = iapProduct.endDate;
        // Non-subscriptions and subscriptions without an end date are always kept. A subscription
        // is kept only when the cutoff lies after its end date, e.g. an end on day 10 with a
        // cutoff on day 12 passes.
        if (!isSubscription || endDate == null || this.cutoffDate.after(endDate)) {
            this.products.add(iapProduct);
        }
    }
}
