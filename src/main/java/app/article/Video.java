/*
 * Reads one video entry of article JSON: each text field tries its listed keys, with null as the
 * default, and each size falls back to 0.
 */
package app.article;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A video of an article (an entry of "Videos" / "videos" in the article JSON).
 */
public class Video {
    public final String url;
    public final String caption;
    public final String thumbnail;
    public final int width;
    public final int height;

    public Video(JsonObject json) {
        url = JsonUtils.getString(json, null, "Url", "url");
        caption = JsonUtils.getString(json, null, "Caption", "caption", "Title", "title");
        thumbnail = JsonUtils.getString(json, null, "Thumbnail", "thumbnail", "ThumbnailUrl", "thumbnailUrl");
        width = dimension(json, "Width", "width");
        height = dimension(json, "Height", "height");
    }

    /**
     * A 0 under the first key counts as absent, so {"Width":0,"width":640} gives 640, and neither
     * key gives 0.
     */
    private static int dimension(JsonObject json, String key, String altKey) {
        int value = JsonUtils.getInt(json, key, 0);
        return value != 0 ? value : JsonUtils.getInt(json, altKey, 0);
    }
}
