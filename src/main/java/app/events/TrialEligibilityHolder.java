/*
 * Holder whose constructor accepts a TrialEligibilityResponse but keeps no state.
 */
package app.events;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

public class TrialEligibilityHolder {
    public TrialEligibilityHolder(TrialEligibilityResponse eligibility) {

    }
}
