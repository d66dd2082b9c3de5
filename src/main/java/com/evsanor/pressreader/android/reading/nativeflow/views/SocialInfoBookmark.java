/*
 * Lays out its views in code: an avatar square on the left and a vertical column of three text
 * views filling the remaining width. The fields are public and final, so the card fills the avatar
 * and text directly. This class sets no content of its own.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.AvatarView;

/**
 * One bookmark in an article card's social section: the avatar and name of the user who kept the
 * article, the quote they kept, and a "more" line. The card fills the views.
 */
public class SocialInfoBookmark extends LinearLayout {

    public final AvatarView avatar;
    public final TextView username;
    public final TextView text;
    public final TextView more;

    public SocialInfoBookmark(Context context) {
        this(context, null);
    }

    public SocialInfoBookmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Sizes in dp become pixels, rounded; at density 2.0 the avatar is 64 px square and the
        // gap 16 px.
        int avatarSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        avatar = new AvatarView(context);
        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        // Keeps the avatar at the top of the row when the text column grows taller than it.
        avatarParams.gravity = Gravity.TOP;
        avatarParams.rightMargin = spacing;
        addView(avatar, avatarParams);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        username = new TextView(context);
        text = new TextView(context);
        more = new TextView(context);
        column.addView(username);
        column.addView(text);
        column.addView(more);
        // Zero width with weight 1 gives the column all the width left after the avatar and its
        // margin, so long text wraps instead of pushing the avatar.
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
