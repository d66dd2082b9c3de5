// Stand-in for Braze (com.appboy:android-sdk-ui): shows a TextAnnouncementCard as its title, description and domain.
package com.appboy.ui.widget;

import android.content.Context;

import com.appboy.models.cards.TextAnnouncementCard;

public class TextAnnouncementCardView extends BaseCardView<TextAnnouncementCard> {
    public TextAnnouncementCardView(Context context) {
        super(context);
    }
}
