// Stand-in for androidx.media:media: media metadata over the framework MediaMetadata.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

/**
 * Wraps one framework MediaMetadata and forwards reads and Builder puts to it; getDescription
 * wraps a new description on every call.
 */
public final class MediaMetadataCompat {

    private final MediaMetadata metadata;

    MediaMetadataCompat(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    public static MediaMetadataCompat fromMediaMetadata(Object metadataObj) {
        return metadataObj == null ? null : new MediaMetadataCompat((MediaMetadata) metadataObj);
    }

    public Object getMediaMetadata() {
        return metadata;
    }

    public String getString(String key) {
        return metadata.getString(key);
    }

    public long getLong(String key) {
        return metadata.getLong(key);
    }

    public MediaDescriptionCompat getDescription() {
        return new MediaDescriptionCompat(metadata.getDescription());
    }

    public static final class Builder {
        private final MediaMetadata.Builder builder = new MediaMetadata.Builder();

        public Builder() {
        }

        public Builder putString(String key, String value) {
            builder.putString(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            builder.putLong(key, value);
            return this;
        }

        public Builder putBitmap(String key, Bitmap value) {
            builder.putBitmap(key, value);
            return this;
        }

        public MediaMetadataCompat build() {
            return new MediaMetadataCompat(builder.build());
        }
    }
}
