// Stand-in for Braze (com.appboy:android-sdk-ui): a CaptionedImageCard content card.
package com.appboy.models.cards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class CaptionedImageCard extends Card {
    public CaptionedImageCard(@NonNull JSONObject json) {
        super(json);
    }

    @Nullable
    private String text(String key) {
        String value = json.optString(key);
        return value.isEmpty() ? null : value;
    }

    @Nullable
    public String getTitle() {
        return text("title");
    }

    @Nullable
    public String getDescription() {
        return text("description");
    }

    @Nullable
    public String getImageUrl() {
        return text("image");
    }

    @Nullable
    public String getDomain() {
        return text("domain");
    }
}
