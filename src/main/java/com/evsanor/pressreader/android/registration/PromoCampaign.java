package com.evsanor.pressreader.android.registration;

/**
 * A promotion on a subscription plan: the days the plan is discounted (free) for. A plan without
 * one gets the standard 7 days (PaymentData).
 */
public final class PromoCampaign {
    public int discountDays;
}
