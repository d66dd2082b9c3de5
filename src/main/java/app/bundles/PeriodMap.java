/*
 * Maps SubscriptionPeriod ordinals to case numbers: BiYearly 1, Yearly 2, HalfYearly 3, Quarterly
 * 4, Monthly 5. The array is sized to all constants, so any other period reads as 0.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.SubscriptionPeriod;

public final class PeriodMap {
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$SubscriptionPeriod = new int[SubscriptionPeriod.values().length];

    static {
        $SwitchMap$com$evsanor$pressreader$android$core$SubscriptionPeriod[SubscriptionPeriod.BiYearly.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$core$SubscriptionPeriod[SubscriptionPeriod.Yearly.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$core$SubscriptionPeriod[SubscriptionPeriod.HalfYearly.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$core$SubscriptionPeriod[SubscriptionPeriod.Quarterly.ordinal()] = 4;
        $SwitchMap$com$evsanor$pressreader$android$core$SubscriptionPeriod[SubscriptionPeriod.Monthly.ordinal()] = 5;
    }
}
