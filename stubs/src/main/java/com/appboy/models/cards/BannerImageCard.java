// Stand-in for Braze (com.appboy:android-sdk-ui): a BannerImageCard content card.
package com.appboy.models.cards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerImageCard extends Card {
    public BannerImageCard(@NonNull JSONObject json) {
        super(json);
    }

    @Nullable
    private String text(String key) {
        String value = json.optString(key);
        return value.isEmpty() ? null : value;
    }

    @Nullable
    public String getImageUrl() {
        return text("image");
    }
}
