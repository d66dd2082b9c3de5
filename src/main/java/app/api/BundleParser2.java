/*
 * Builds one UserBundleProduct from the attributes of each user-bundle start tag, appends it to
 * the shared result list and publishes it through the holder so the item listener adds the nested
 * items to it. Each flag is true only when its attribute equals the string 1; any other value or a
 * missing attribute gives false.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.bundles2.UserBundleProduct;
import app.service.MutableRef;
import util.DateFormats;
import org.xml.sax.Attributes;

public final class BundleParser2 implements StartElementListener {
    public final List bundles;
    public final MutableRef holder;

    @Override
    public final void start(Attributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        // A missing or non-numeric user-product-id or product-id makes Integer.valueOf throw
        // NumberFormatException, which propagates out of this listener.
        Integer parsedId = Integer.valueOf(attributes.getValue("user-product-id"));
        Intrinsics.checkNotNullExpressionValue(parsedId, "Integer.valueOf(attribut\u2026Value(\"user-product-id\"))");
        int userProductId = parsedId.intValue();
        parsedId = Integer.valueOf(attributes.getValue("product-id"));
        Intrinsics.checkNotNullExpressionValue(parsedId, "Integer.valueOf(\n       \u2026                        )");
        int productId = parsedId.intValue();
        String productName = attributes.getValue("product-name");
        boolean isSubscription = Intrinsics.areEqual("1", attributes.getValue("is-subscription"));
        boolean isConsumable = Intrinsics.areEqual("1", attributes.getValue("is-consumable"));
        boolean isAutoRenewable = Intrinsics.areEqual("1", attributes.getValue("is-auto-renewable"));
        String formattedPrice = attributes.getValue("formatted-bundle-price");
        int issueDateTo = DateFormats.parseDate(attributes.getValue("issue-date-to"), 10, 1);
        String issueDateToType = attributes.getValue("issue-date-to-type");
        BundleProduct.IssueDateLimit issueDateLimit = new BundleProduct.IssueDateLimit(issueDateTo, issueDateToType);
        BundleProduct bundleProduct = new BundleProduct(productId, productName, isSubscription, isConsumable, isAutoRenewable, formattedPrice, issueDateLimit);
        // A trial bundle (server attribute is-trial, "1" when set).
        bundleProduct.isTrial = Intrinsics.areEqual("1", attributes.getValue("is-trial"));
        String statusName = attributes.getValue("status-name");
        // A missing status fails here, and a name that does not exactly match a BundleStatus
        // constant, including case, makes valueOf throw IllegalArgumentException.
        Intrinsics.checkNotNullExpressionValue(statusName, "attributes.getValue(\"status-name\")");
        BundleStatus status = BundleStatus.valueOf(statusName);
        UserBundleProduct userBundleProduct = new UserBundleProduct(userProductId, bundleProduct, status, null, null, 24);
        // renew-date is optional: getIndex returns -1 when it is absent, leaving renewDate as the
        // constructor set it. A value not in yyyy-MM-dd form only prints a stack trace, and the
        // bundle is still added. Locale.US keeps parsing independent of the device locale.
        if (attributes.getIndex("renew-date") >= 0) {
            try {
                userBundleProduct.renewDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(attributes.getValue("renew-date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.bundles.add(userBundleProduct);
        // Set after adding, so the item elements that follow belong to this bundle until the next
        // user-bundle replaces it.
        this.holder.value = userBundleProduct;
    }

    public BundleParser2(List bundles, MutableRef holder) {
        this.bundles = bundles;
        this.holder = holder;
    }
}
