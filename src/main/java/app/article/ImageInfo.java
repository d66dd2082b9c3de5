/*
 * Reads an image's width, height, full URL and thumbnail URL from a JSON object, trying
 * capitalized keys before lower-case ones. ImageArticle builds its rectangle and URL from these.
 */
package app.article;

import com.google.gson.JsonObject;

import json.JsonUtils;

public class ImageInfo {
    public int width;
    public int height;
    public String url;
    public String thumbnailUrl;

    public ImageInfo(JsonObject object) {
        width = JsonUtils.getIntFromKeys(object, 0, -1, "Width", "width");
        height = JsonUtils.getIntFromKeys(object, 0, -1, "Height", "height");
        JsonUtils.getString(object, null, "Title", "caption");
        url = JsonUtils.getString(object, null, "Url", "url");
        thumbnailUrl = JsonUtils.getString(object, null, "ThumbnailUrl", "thumbnail");
    }
}
