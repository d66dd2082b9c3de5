// Stand-in for Braze (com.appboy:android-sdk-ui): shows a banner image card (its link, as the image is not loaded).
package com.appboy.ui.widget;

import android.content.Context;

import com.appboy.models.cards.BannerImageCard;

public class BannerImageCardView extends BaseCardView<BannerImageCard> {
    public BannerImageCardView(Context context) {
        super(context);
    }
}
