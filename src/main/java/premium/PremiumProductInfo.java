package premium;

import java.util.Objects;

/**
 * The premium product offered on the payment screen: its store SKU (null when the user can't
 * buy it) and whether a free trial may be started with it.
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
        if (this == other) {
            return true;
        }
        if (!(other instanceof PremiumProductInfo)) {
            return false;
        }
        PremiumProductInfo info = (PremiumProductInfo) other;
        return trialEnabled == info.trialEnabled && Objects.equals(sku, info.sku);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sku) * 31 + (trialEnabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PremiumProductInfo(sku=" + sku + ", trialEnabled=" + trialEnabled + ")";
    }
}
