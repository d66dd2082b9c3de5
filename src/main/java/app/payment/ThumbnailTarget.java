package app.payment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.analytics.DimensionUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that shows a loaded thumbnail bitmap and lifts its card.
 */
public final class ThumbnailTarget extends SimpleTarget {

    private final ImageView imageView;
    private final CardView thumbnailParent;

    public ThumbnailTarget(ImageView imageView, CardView thumbnailParent) {
        super();
        this.imageView = imageView;
        this.thumbnailParent = thumbnailParent;
    }

    @Override
    public void onResourceReady(Object resource, Transition resourceTransition) {
        // The request must decode to a Bitmap, because the resource is cast without a check.
        Bitmap resource2 = (Bitmap) resource;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(resource2);
        // The elevation and the matching maximum are raised to 20 dp only after a successful load.
        // While loading, or after a failure, the card keeps its earlier elevation.
        thumbnailParent.setCardElevation(DimensionUtils.dpToPx(20));
        thumbnailParent.setMaxCardElevation(DimensionUtils.dpToPx(20));
    }
}
