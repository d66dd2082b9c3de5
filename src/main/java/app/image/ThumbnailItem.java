/*
 * Glide URL whose cache key is a separate thumbnail string rather than the load URL, so items with
 * equal thumbnail keys share a cache entry even when their URLs differ. create builds both strings
 * from an issue cid and an article cid.
 */
package app.image;

import java.util.Objects;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.jvm.internal.Intrinsics;

public class ThumbnailItem extends GlideUrl {
    public String thumbnailUrl;

    public ThumbnailItem(String url, String thumbUrl) {
        super(url);
        this.thumbnailUrl = thumbUrl;
    }

    public static GlideUrl create(String issueCid, String articleCid) {
        // Example: create("i1", "a7") loads "i1a7" and caches under "thumbnaila7"; a null argument
        // becomes the text "null".
        return new ThumbnailItem(Intrinsics.stringPlus(issueCid, articleCid), Intrinsics.stringPlus("thumbnail", articleCid));
    }

    // Cached under the thumbnail key rather than the full image URL.
    @Override
    public String getCacheKey() {
        return this.thumbnailUrl;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class and GlideUrl equality, so two items with the same URL but
        // different thumbnail keys are unequal.
        if (obj == null || ThumbnailItem.class != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        return Objects.equals(this.thumbnailUrl, ((ThumbnailItem) obj).thumbnailUrl);
    }

    public int hashCode() {
        return Objects.hash(super.hashCode(), this.thumbnailUrl);
    }

    public String toString() {
        // Returns GlideUrl's own key, the full URL, not the thumbnail key.
        return super.getCacheKey();
    }
}
