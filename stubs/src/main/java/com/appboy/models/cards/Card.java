// Stand-in for Braze (com.appboy:android-sdk-ui): a content card, read from its JSON.
package com.appboy.models.cards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public abstract class Card {
    protected final JSONObject json;
    private boolean clicked;

    protected Card(@NonNull JSONObject json) {
        this.json = json;
    }

    /** The card's link, or null. */
    @Nullable
    public String getUrl() {
        String url = json.optString("url");
        return url.isEmpty() ? null : url;
    }

    public void setIsClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /** Clicks are not reported anywhere; false says no click was logged. */
    public boolean logClick() {
        return false;
    }
}
