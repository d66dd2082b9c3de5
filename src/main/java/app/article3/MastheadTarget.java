/*
 * Glide target that places a loaded masthead bitmap as the left compound drawable of a text view,
 * 8 dp from the text.
 */
package app.article3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;

public final class MastheadTarget extends SimpleTarget {

    private final TextView view;
    private final Context context;

    public MastheadTarget(TextView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onResourceReady(@NonNull Object obj, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        // Intrinsic bounds size the drawable at the bitmap's own dimensions.
        view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), bitmap), null, null, null);
        view.setCompoundDrawablePadding(DimensionUtils.dpToPx(8));
        int dimensionWidth = context.getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
        // E.g. with a max width of 200 px, a 300 px bitmap blanks the name while a 150 px one
        // keeps it beside the image.
        if ((dimensionWidth == 0) || (bitmap.getWidth() > dimensionWidth)) {
            //Hide the newspaper name when no max icon width is set or the icon is wider than it
            view.setText("");
        }
    }
}
