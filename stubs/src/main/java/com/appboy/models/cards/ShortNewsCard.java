// Stand-in for Braze (com.appboy:android-sdk-ui): a ShortNewsCard content card.
package com.appboy.models.cards;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ShortNewsCard extends Card {
    public ShortNewsCard(@NonNull JSONObject json) {
        super(json);
    }
}
