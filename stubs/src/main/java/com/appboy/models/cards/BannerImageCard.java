// Stand-in for Braze (com.appboy:android-sdk-ui): a BannerImageCard content card.
package com.appboy.models.cards;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class BannerImageCard extends Card {
    public BannerImageCard(@NonNull JSONObject json) {
        super(json);
    }
}
