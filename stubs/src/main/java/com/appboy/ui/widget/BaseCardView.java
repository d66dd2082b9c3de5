// Stand-in for Braze (com.appboy:android-sdk-ui): a view showing one content card; a click marks it clicked and opens its link.
package com.appboy.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.appboy.models.cards.Card;
import com.appboy.ui.AppboyNavigator;
import com.appboy.ui.actions.UriAction;

public abstract class BaseCardView<T extends Card> extends LinearLayout {
    public BaseCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Marks the card clicked and opens its link through the app's navigator. */
    public void handleCardClick(@NonNull Context context, @NonNull Card card) {
        card.setIsClicked(true);
        card.logClick();
        String url = card.getUrl();
        if (url != null) {
            AppboyNavigator.getAppboyNavigator().gotoUri(context, new UriAction(Uri.parse(url), null));
        }
    }
}
