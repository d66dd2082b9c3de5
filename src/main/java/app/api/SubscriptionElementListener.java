/*
 * SAX start listener that fills a shared SubscriptionState from a subscription-status response.
 * Mode 0 reads the account-status attributes into the state's fields; any other mode turns a
 * bundle element into a BundleRef. Each numeric or date attribute is parsed in its own try block,
 * so a bad value is printed or logged and the remaining attributes are still read.
 */
package app.api;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.bundles.BundleRef;
import app.service.SubscriptionState;
import dates.DateFormats;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class SubscriptionElementListener implements StartElementListener {
    // 0: "account-status" element, anything else: a "bundle" element
    public final int mode;
    /**
     * Both listener modes for one response share this state and fill it in place.
     */
    public final SubscriptionState info;

    @Override
    public final void start(Attributes attributes) {
        switch (this.mode) {
            case 0: {
                String value;
                // A missing attribute stores null; planCode holds the raw subscription-id.
                this.info.planName = attributes.getValue("subscription-plan");
                String value2 = attributes.getValue("subscription-id");
                this.info.planCode = value2;
                if (value2 != null) {
                    // The value is the decimal text of the id's String.hashCode, cut to its last
                    // four characters. A hash of 123456789 gives "6789", and -123456 gives "3456".
                    String object = String.valueOf(value2.hashCode());
                    this.info.price = object;
                    String price = this.info.price;
                    // keep only the last four digits of the id's hash
                    this.info.price = object.substring(price.length() - 4);
                } else {
                    // Without an id the value is four zeros, the same width as the derived form.
                    this.info.price = "0000";
                }
                // A missing or non-numeric subscription-status leaves subscriptionType unchanged;
                // parseInt of null throws NumberFormatException, which is caught here.
                try {
                    this.info.subscriptionType = Integer.parseInt(attributes.getValue("subscription-status"));
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Both reads share one try, so if remaining-free-credits fails to parse,
                // isCancelled is not set from balance-in-issues either.
                try {
                    this.info.billingCycle = Integer.parseInt(attributes.getValue("remaining-free-credits"));
                    boolean bl = "1".equals(attributes.getValue("balance-in-issues"));
                    this.info.isCancelled = bl;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                this.info.hasTrial = "1".equals(attributes.getValue("trial"));
                "1".equals(attributes.getValue("is-free"));
                try {
                    // Only a non-empty date in yyyy-MM-dd form, parsed with the US locale, sets
                    // expiryDate; an unparseable one leaves it as it was.
                    value = attributes.getValue("expiration-date");
                    if (!TextUtils.isEmpty((CharSequence)value)) {
                        this.info.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
                    }
                }
                catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                try {
                    // subscription-family is only checked for emptiness and logged; its value is
                    // not stored.
                    value = attributes.getValue("subscription-family");
                    if (TextUtils.isEmpty((CharSequence)value)) {
                        Logger.warn("SubscriptionService", "Empty subscription-family");
                    }
                }
                catch (Throwable throwable) {
                    Logger.warn("SubscriptionService", "Error reading subscription-family: " + throwable);
                    throwable.printStackTrace();
                }
                try {
                    attributes.getValue("revenue-source");
                }
                catch (Throwable throwable) {
                    Logger.warn("SubscriptionService", "Error reading revenue-source: " + throwable);
                    throwable.printStackTrace();
                }
                // The remaining fields take attribute values directly. The boolean ones are true
                // only for "1", except isLoaded, which needs the text "true".
                this.info.isAutoRenew = "1".equals(attributes.getValue("is-unlimited-account"));
                this.info.currency = attributes.getValue("subscription-behaviour");
                this.info.isLoaded = "true".equals(attributes.getValue("expiration-date-hidden"));
                this.info.defaultCountry = attributes.getValue("current-country");
                this.info.country = attributes.getValue("subscription-type");
                this.info.hasSubscriptions = "1".equals(attributes.getValue("initialFreeTrial"));
                this.info.description = attributes.getValue("premium-product-id");
                return;
            }
            default:
                break;
        }
        try {
            // Bundle mode: the BundleRef counts as trial if either trial attribute is "1".
            String value = attributes.getValue("bundle-id");
            boolean bl = "1".equals(attributes.getValue("is-free-trial-bundle")) || "1".equals(attributes.getValue("is-trial"));
            BundleRef bundleRef = new BundleRef(value, bl);
            // If parsing finish-date or reading its time throws, the catch below logs it and this
            // bundle is not added.
            bundleRef.timestamp = DateFormats.parse(attributes.getValue("finish-date")).getTime();
            // Each time this runs, subscriptions is set to a new list holding only this BundleRef.
            ArrayList list = new ArrayList();
            this.info.subscriptions = list;
            list.add(bundleRef);
            return;
        }
        catch (Exception exception) {
            Logger.error("SubscriptionService", "Unable to process bundle info");
            return;
        }
    }

    public SubscriptionElementListener(SubscriptionState subscriptionState, int n) {
        this.mode = n;
        this.info = subscriptionState;
    }
}
