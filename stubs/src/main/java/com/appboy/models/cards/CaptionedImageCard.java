// Stand-in for Braze (com.appboy:android-sdk-ui): a CaptionedImageCard content card.
package com.appboy.models.cards;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class CaptionedImageCard extends Card {
    public CaptionedImageCard(@NonNull JSONObject json) {
        super(json);
    }
}
