package app.service;

import app.bundles.BundleRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Mutable snapshot of the user's subscription data. The subscriptions list starts empty, not null.
 */
public final class SubscriptionState {
    public boolean hasSubscriptions;
    public boolean hasTrial;
    public boolean isAutoRenew;
    public boolean isCancelled;
    public boolean isLoaded;
    public String planName;
    public String planCode;
    public String price;
    public String currency;
    public String description;
    public Date expiryDate;
    public int subscriptionType;
    public int billingCycle;
    public String country;
    public String defaultCountry;
    public List<? extends BundleRef> subscriptions = new ArrayList();

    /**
     * Whole days until the date, truncated toward zero, and 0 for null. Anything less than a day
     * ahead counts as 1. For example, 5 hours ahead gives 1, 5 hours past gives 0, and 30 hours
     * past gives -1.
     */
    public final long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        long time = new Date().getTime();
        long time2 = date.getTime() - time;
        long days = TimeUnit.MILLISECONDS.toDays(time2);
        return (days != 0 || time2 <= 0) ? days : 1;
    }

    public final String getSubscriptionCountry() {
        // A stored subscription_country takes precedence over defaultCountry.
        String string = SettingsLookup.getUserSettings("ServiceLocator.getInstance()", "ServiceLocator.getInstan\u2026            .userSettings").mainPrefs.getString("subscription_country", null);
        return string == null ? this.defaultCountry : string;
    }

    public final List<BundleRef> getActiveSubscriptions() {
        Iterable<? extends BundleRef> iterable = this.subscriptions;
        ArrayList<BundleRef> list = new ArrayList<>();
        for (BundleRef ref : iterable) {
            if (ref.selected) {
                list.add(ref);
            }
        }
        return list;
    }

    /**
     * Needs subscription mode (type 1), at least one active subscription or the hasSubscriptions
     * flag, and no expiry.
     */
    public final boolean isPurchaseAllowed() {
        if (!isSubscriptionMode() || !(hasActiveSubscriptions() || this.hasSubscriptions) || isSubscriptionExpired()) {
            return false;
        }
        return true;
    }

    public final boolean hasActiveSubscriptions() {
        return !getActiveSubscriptions().isEmpty();
    }

    public final boolean isSubscriptionMode() {
        return this.subscriptionType == 1;
    }

    /**
     * With active subscriptions, outside subscription mode the result is always expired. Without
     * active ones, it is expired only when hasSubscriptions is set and either expiryDate has
     * passed or billingCycle is 0.
     */
    public final boolean isSubscriptionExpired() {
        Date date = this.expiryDate;
        boolean z = true;
        if (hasActiveSubscriptions()) {
            // Expired unless at least one active subscription still runs past now.
            boolean hasRunning = false;
            if (isSubscriptionMode()) {
                ArrayList<BundleRef> activeSubscriptions = (ArrayList<BundleRef>) getActiveSubscriptions();
                if (!activeSubscriptions.isEmpty()) {
                    Iterator<BundleRef> it = activeSubscriptions.iterator();
                    while (it.hasNext()) {
                        if (it.next().timestamp > System.currentTimeMillis()) {
                            hasRunning = true;
                            break;
                        }
                    }
                }
            }
            if (!hasRunning) {
                return z;
            }
        } else if (this.hasSubscriptions && (date != null && date.getTime() <= System.currentTimeMillis() || this.billingCycle == 0)) {
            return z;
        }
        return false;
    }

    /** A subscription gives access now: subscription mode, an active subscription (or the flag) and not expired. */
    public final boolean hasSubscription() {
        return isPurchaseAllowed();
    }

    /**
     * The subscription's payment has failed: the account holds a subscription (its plan's id) that is no
     * trial and whose expiry date has passed, so it lapsed unpaid. An account that never subscribed has
     * no expiry date; a paid or trial one expires ahead.
     */
    public final boolean isPaymentLapsed() {
        return this.planCode != null && !this.hasTrial && this.expiryDate != null
                && this.expiryDate.getTime() <= System.currentTimeMillis();
    }

    /** A free trial gives access now (the trial has not expired). */
    public final boolean hasFreeAccess() {
        return this.hasTrial && !isSubscriptionExpired();
    }
}
