// Stand-in for androidx.media:media: description of a media item over the framework MediaDescription.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;

/**
 * Each getter reads straight from the wrapped framework MediaDescription.
 */
public final class MediaDescriptionCompat {
    private final MediaDescription description;

    MediaDescriptionCompat(MediaDescription description) {
        this.description = description;
    }

    public CharSequence getTitle() {
        return description.getTitle();
    }

    public CharSequence getSubtitle() {
        return description.getSubtitle();
    }

    public Bitmap getIconBitmap() {
        return description.getIconBitmap();
    }
}
