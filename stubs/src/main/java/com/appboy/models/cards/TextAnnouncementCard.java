// Stand-in for Braze (com.appboy:android-sdk-ui): a TextAnnouncementCard content card.
package com.appboy.models.cards;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class TextAnnouncementCard extends Card {
    public TextAnnouncementCard(@NonNull JSONObject json) {
        super(json);
    }
}
