package com.evsanor.pressreader.android.core;

/**
 * Billing period of a subscription plan.
 */
public enum SubscriptionPeriod {
    Monthly, Quarterly, HalfYearly, Yearly, BiYearly
}
