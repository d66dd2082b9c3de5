package app.subscription;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * Reads one {@code <bundle>} of a get-issues reply's {@code <internal-bundle-products>} (the bundles
 * that include the issue) into a BundleProduct and appends it to the shared list. The attributes are
 * those of a bundle product elsewhere in the replies: product-id, product-name, is-subscription,
 * is-consumable, is-auto-renewable ("1" = true), formatted-bundle-price, issue-date-to(-type).
 */
public final class BundleStartListener implements StartElementListener {
    public final List<BundleProduct> bundles;
    /** Which list the reply's bundles go to; get-issues passes 2 (its internal bundle products). */
    public final int kind;

    public BundleStartListener(List<BundleProduct> bundles, int kind) {
        this.bundles = bundles;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        int productId = toInt(attributes.getValue("product-id"));
        String productName = attributes.getValue("product-name");
        boolean isSubscription = "1".equals(attributes.getValue("is-subscription"));
        boolean isConsumable = "1".equals(attributes.getValue("is-consumable"));
        boolean isAutoRenewable = "1".equals(attributes.getValue("is-auto-renewable"));
        String formattedPrice = attributes.getValue("formatted-bundle-price");
        BundleProduct.IssueDateLimit issueDateLimit = new BundleProduct.IssueDateLimit(
                toInt(attributes.getValue("issue-date-to")), attributes.getValue("issue-date-to-type"));
        BundleProduct product = new BundleProduct(productId, productName, isSubscription, isConsumable, isAutoRenewable,
                formattedPrice, issueDateLimit);
        product.isTrial = "1".equals(attributes.getValue("is-trial"));
        bundles.add(product);
    }

    /** A missing or non-numeric value reads as 0. */
    private static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
