package app.service;

import com.evsanor.pressreader.android.core.Periodicity;

// Ordinal lookup table used when switching over Periodicity values.
public final class PeriodicityMapping {
    /**
     * Indexed by Periodicity ordinal. Constants not assigned below stay 0, which matches none of
     * the case numbers 1 to 12.
     */
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$Periodicity = new int[Periodicity.values().length];

    static {
        // Case numbers follow the order of these assignments. Reordering the enum moves only the
        // ordinals used as indexes, not the numbers stored.
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Daily.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Weekly.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.BiWeekly.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Monthly.ordinal()] = 4;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Months.ordinal()] = 5;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.BiMonthly.ordinal()] = 6;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Quarterly.ordinal()] = 7;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.HalfYearly.ordinal()] = 8;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Yearly.ordinal()] = 9;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.BiYearly.ordinal()] = 10;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.Irregular.ordinal()] = 11;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Periodicity.OneOff.ordinal()] = 12;
    }
}
