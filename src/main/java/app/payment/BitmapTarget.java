package app.payment;

import android.graphics.Bitmap;

import app.api.Intrinsics;
import target.ImageTarget;
import transition.ImageTransition;

/**
 * Passes each loaded bitmap to the owning view model's coverState.
 */
public final class BitmapTarget extends ImageTarget {
    public final LoadNewspaperImageAction host;

    public BitmapTarget(LoadNewspaperImageAction loadNewspaperImageAction) {
        host = loadNewspaperImageAction;
    }

    @Override
    public void onResourceReady(Object object, ImageTransition transition) {
        Bitmap resource = (Bitmap) object;
        // A null bitmap throws here and never reaches coverState.
        Intrinsics.checkNotNullParameter(resource, "resource");
        host.owner.coverState.l(resource);
    }
}
