/*
 * Shows the cover bitmap emitted by the view model in the preview image that ArticleObserver last
 * stored on the fragment, and hides that image when the bitmap is null.
 */
package app.radio4;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public final class CoverImageObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        Bitmap bitmap = (Bitmap) o;
        int i;
        ImageView imageView = this.fragment.articlePreviewImage;
        if (imageView != null) {
            imageView.setImageDrawable(new BitmapDrawable(bitmap));
            // A null bitmap still replaces the drawable, so the old cover is cleared as well as
            // hidden.
            if (bitmap != null) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            imageView.setVisibility(i);
        }
    }

    public CoverImageObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
