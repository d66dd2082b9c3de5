/*
 * Lists publication frequencies and maps each one to a localized label.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import com.evsanor.lnc.android.R

enum class Period(index: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    /**
     * Resolves the label through context.getString; OneOff and Months share the same string.
     */
    fun toString(context: Context): String {
        return context.getString(
            when (this) {
                Daily -> R.string.period_daily
                Weekly -> R.string.period_weekly
                BiWeekly -> R.string.period_biweekly
                Monthly -> R.string.period_monthly
                BiMonthly -> R.string.period_bimonthly
                Quarterly -> R.string.period_quarterly
                HalfYearly -> R.string.period_half_quarterly
                Yearly -> R.string.period_yearly
                BiYearly -> R.string.period_biyearly
                Irregular -> R.string.period_irregular
                OneOff, Months -> R.string.period_once
            }
        )
    }

    companion object {
        /**
         * The constructor's index is not stored, so lookup uses the position in values(), which
         * matches the declared numbers 0 to 11; fromIndex(3) gives Monthly, while -1 or 12 give
         * null.
         */
        fun fromIndex(index: Int) = if (index >= 0 && index < values().size) values()[index] else null
    }
}
