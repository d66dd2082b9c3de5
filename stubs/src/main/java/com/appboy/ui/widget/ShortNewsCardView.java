// Stand-in for Braze (com.appboy:android-sdk-ui): shows a ShortNewsCard as its title, description and domain.
package com.appboy.ui.widget;

import android.content.Context;

import com.appboy.models.cards.ShortNewsCard;

public class ShortNewsCardView extends BaseCardView<ShortNewsCard> {
    public ShortNewsCardView(Context context) {
        super(context);
    }
}
