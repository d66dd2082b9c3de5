// Stand-in for Braze (com.appboy:android-sdk-ui): shows a CaptionedImageCard as its title, description and domain.
package com.appboy.ui.widget;

import android.content.Context;

import com.appboy.models.cards.CaptionedImageCard;

public class CaptionedImageCardView extends BaseCardView<CaptionedImageCard> {
    public CaptionedImageCardView(Context context) {
        super(context);
    }
}
