/*
 * Receives a loaded image from Glide and stores the bitmap in the cover state of the payment view
 * model reached through the image-load action.
 */
package app.payment;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends SimpleTarget {
    public final LoadNewspaperImageAction host;

    public BitmapTarget(LoadNewspaperImageAction loadNewspaperImageAction) {
        host = loadNewspaperImageAction;
    }

    @Override
    public void onResourceReady(Object object, Transition transition) {
        Bitmap resource = (Bitmap) object;
        Intrinsics.checkNotNullParameter(resource, "resource");
        // Setting coverState is the only effect. Observers of that state get the new cover.
        host.owner.coverState.setValue(resource);
    }
}
