package marker;

import plans.BillingPeriod;

/**
 * A plan offered on the payment screen: a store (in-app) plan or a server subscription plan.
 * {@code price} is the text shown, {@code priceValue} the amount.
 */
public abstract class Product {

    public final String productId;
    public final String title;
    public final String price;
    public final double priceValue;
    public final String currency;
    public final BillingPeriod period;

    protected Product(String productId, String title, String price, double priceValue, String currency, BillingPeriod period) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.priceValue = priceValue;
        this.currency = currency;
        this.period = period;
    }

    /** The user already holds this plan. */
    public abstract boolean isActive();

    /** The plan starts with a free period. */
    public abstract boolean isTrialAvailable();

    /** Length of the free period in days. */
    public abstract int getTrialDays();

    public boolean hasTrial() {
        return isTrialAvailable();
    }

    /** Fills a promo text: "{title}", "{price}" and "{days}" (free days) are replaced. */
    public String applyTemplate(String template) {
        return template.replace("{title}", title != null ? title : "")
                .replace("{price}", price != null ? price : "")
                .replace("{days}", String.valueOf(getTrialDays()));
    }
}
