/*
 * Holds a table indexed by Period ordinal that gives each listed Period a fixed number from 1 to
 * 12, so a switch can dispatch on those numbers rather than on enum positions.
 */
package app.service;

import com.evsanor.pressreader.android.core.Period;

// Ordinal lookup table used when switching over Periodicity values.
public final class PeriodicityMapping {
    /**
     * The table is sized to Period.values().length so every ordinal is a valid index. A Period not
     * assigned below keeps 0, which matches no case and falls to the default branch.
     */
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$Periodicity = new int[Period.values().length];

    static {
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Daily.ordinal()] = 1;
        // For example, Weekly's slot holds 2, so Weekly reaches case 2 wherever it sits in the
        // enum.
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Weekly.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.BiWeekly.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Monthly.ordinal()] = 4;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Months.ordinal()] = 5;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.BiMonthly.ordinal()] = 6;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Quarterly.ordinal()] = 7;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.HalfYearly.ordinal()] = 8;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Yearly.ordinal()] = 9;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.BiYearly.ordinal()] = 10;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.Irregular.ordinal()] = 11;
        $SwitchMap$com$evsanor$pressreader$android$core$Periodicity[Period.OneOff.ordinal()] = 12;
    }
}
