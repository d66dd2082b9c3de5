/*
 * Reads an onboarding feed entry from JSON: a token that serves as the title, and a status code
 * mapped to OnboardingStatus by ordinal.
 */
package app.feed.items;

import com.google.gson.JsonObject;

import json.JsonUtils;

public final class OnboardingItem implements FeedItem {
    public OnboardingStatus status;
    public String token;

    public OnboardingItem(JsonObject json) {
        status = OnboardingStatus.NotCompleted;
        token = JsonUtils.getString(json, "token");
        int onboardingStatus = JsonUtils.getInt(json, "data.onboardingStatus");
        // Codes outside 0..2 fall back to 0, so -1 or 5 become NotCompleted. A code of 1 maps to
        // Completed and 2 to Canceled, which depends on the enum's declaration order.
        if (onboardingStatus < 0 || onboardingStatus > 2) {
            onboardingStatus = 0;
        }
        OnboardingStatus[] values = OnboardingStatus.values();
        status = values[onboardingStatus];
    }

    @Override
    public String getTitle() {
        return token;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 14;
    }

    public enum OnboardingStatus {
        NotCompleted,
        Completed,
        Canceled;
    }
}
