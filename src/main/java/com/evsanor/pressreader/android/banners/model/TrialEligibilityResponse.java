package com.evsanor.pressreader.android.banners.model;

/**
 * Reply of subscriptions/trial/eligibility (read with Gson); a blank instance means not
 * eligible.
 */
public class TrialEligibilityResponse {
    public boolean eligible;
    public String promoCode;

    public TrialEligibilityResponse() {
    }
}
