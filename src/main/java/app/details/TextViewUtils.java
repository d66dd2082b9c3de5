/*
 * Helpers for a masthead TextView. It shows the title at a large font when that fits a maximum
 * width; otherwise the view keeps its current size. It can also load an image with Glide as a left
 * compound drawable, falling back to the title text.
 */
package app.details;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.lnc.android.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class TextViewUtils {



    /**
     * Measures the text at the large font size. Only when it is narrower than the max width is the
     * view switched to that size, in pixels; otherwise the view's current size stays. For example,
     * with max 300px, a measured 280 gets the large size and 320 keeps the current size.
     */
    public static final void setFittedText(TextView view, String contentDescription) {
        Resources resources = view.getResources();
        float largeSize = resources.getDimension(R.dimen.publication_details_masthead_large_font);
        // A copy, so the measurement does not change the view's own paint.
        Paint paint = new Paint(view.getPaint());
        paint.setTextSize(largeSize
        );
        resources = view.getResources();
        float maxWidth = resources.getDimension(R.dimen.publication_details_masthead_max_width);
        if (paint.measureText(contentDescription) < maxWidth) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize
            );
        }

        view.setText(contentDescription);
    }

    /**
     * A null URL shows the fallback text at once with no drawable. Otherwise the image loads
     * asynchronously, and the text is set only in the target callbacks.
     */
    public static final void setImageOrText(TextView view, String imageUrl, String fallbackText) {
        if (imageUrl != null) {
            RequestBuilder<Bitmap> builder = Glide.with(view.getContext()).asBitmap().load(imageUrl);
            builder.into(new SimpleTarget() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    TextViewUtils.setFittedText(view, fallbackText);
                }

                @Override
                public void onResourceReady(Object loaded, Transition transition) {
                    Bitmap resource = (Bitmap) loaded;
                    Intrinsics.checkNotNullParameter(resource, "resource");
                    view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getContext().getResources(), resource), null, null, null);
                    // 8dp between the icon and the text.
                    view.setCompoundDrawablePadding(DimensionUtils.dpToPx(8));
                    // For example, with a maximum of 120px a 100px-wide bitmap shows icon plus
                    // text, while a 150px one shows only the icon with empty text; a zero maximum
                    // always empties the text.
                    int size = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
                    // text is shown beside the icon only while the icon fits the maximum width
                    if (size != 0 && resource.getWidth() <= size) {
                        TextViewUtils.setFittedText
                                (view, fallbackText
                                );
                    } else {
                        TextViewUtils.setFittedText
                                (view, "");
                    }
                }

            });
        } else {
            // Same result as a cleared load: no icon, fitted fallback text.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setFittedText(view, fallbackText);
        }
    }
}
