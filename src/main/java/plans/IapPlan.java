package plans;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;

import marker.Product;

/**
 * A store (in-app) subscription plan, with the free trial its first pricing phase gives.
 */
public class IapPlan extends Product {

    public final int trialDays;
    public final boolean trial;
    public final IapProduct iapProduct;

    public IapPlan(String sku, String name, String price, double priceValue, String currency, BillingPeriod period,
                   int trialDays, boolean trial, IapProduct iapProduct) {
        super(sku, name, price, priceValue, currency, period);
        this.trialDays = trialDays;
        this.trial = trial;
        this.iapProduct = iapProduct;
    }

    /** The store reports this subscription as held and not yet ended. */
    @Override
    public boolean isActive() {
        Date endDate = iapProduct != null ? iapProduct.endDate : null;
        return endDate != null && endDate.after(new Date());
    }

    @Override
    public boolean isTrialAvailable() {
        return trial;
    }

    @Override
    public int getTrialDays() {
        return trialDays;
    }
}
