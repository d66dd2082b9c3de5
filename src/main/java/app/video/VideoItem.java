package app.video;

import app.article.Video;

/**
 * A video block of an article as the reader shows it: caption, thumbnail, size and url.
 */
public class VideoItem {
    public final String caption;
    public final String thumbnail;
    public final int width;
    public final int height;
    public final String url;

    public VideoItem(Video video) {
        this.caption = video.caption;
        this.thumbnail = video.thumbnail;
        this.width = video.width;
        this.height = video.height;
        this.url = video.url;
    }
}
