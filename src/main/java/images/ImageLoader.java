package images;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a remote image (a cover, a preview) into an ImageView through Glide. A newer load into
 * the same view replaces the one still running, so a recycled cell never shows the image of the
 * item it showed before.
 */
public class ImageLoader {
    /** The effect applied to a loaded image. */
    public enum Effect {
        None
    }

    /** Which of the app's lists made this loader (every kind loads the same way). */
    public final int kind;

    public ImageLoader(int kind) {
        this.kind = kind;
    }

    public void load(ImageView view, String url) {
        Glide.with(view).clear(view);
        Glide.with(view).load(url).into(view);
    }
}
