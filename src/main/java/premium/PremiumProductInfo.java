package premium;

import java.util.Objects;

/**
 * The premium subscription offered on the payment screen: the store SKU to buy (null when the
 * user can't buy one) and whether a free trial may be offered with it.
 */
public final class PremiumProductInfo {
    public final String sku;
    public final boolean trialEnabled;

    public PremiumProductInfo(String sku, boolean trialEnabled) {
        this.sku = sku;
        this.trialEnabled = trialEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PremiumProductInfo)) return false;
        PremiumProductInfo that = (PremiumProductInfo) other;
        return trialEnabled == that.trialEnabled && Objects.equals(sku, that.sku);
    }

    @Override
    public int hashCode() {
        return (sku != null ? sku.hashCode() : 0) * 31 + (trialEnabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PremiumProductInfo(sku=" + sku + ", trialEnabled=" + trialEnabled + ")";
    }
}
