/*
 * Converts one VideoItem into an article block of type "video", copying its caption, thumbnail,
 * width, height and URL, so a video can sit among article blocks. A null item maps to null.
 */
package app.reader;

import app.video.VideoItem;

import article.model.Article;

import ol.h_2;

public class VideoMapper implements h_2 {

    public VideoMapper(final ReaderPresenter presenter) {
        super();
    }

    @Override
    public Object apply(final Object o) throws Exception {
        // The input must be a VideoItem or null; any other type makes the cast throw.
        final VideoItem videoItem = (VideoItem) o;
        final Article.ArticleBlock articleBlock;
        if (videoItem == null) {
            articleBlock = null;
        } else {
            articleBlock = new Article.ArticleBlock();
            articleBlock.setType("video");
            articleBlock.setCaption(videoItem.caption);
            articleBlock.setThumbnail(videoItem.thumbnail);
            articleBlock.setWidth(videoItem.width);
            articleBlock.setHeight(videoItem.height);
            articleBlock.setUrl(videoItem.url);
        }
        return articleBlock;
    }
}
