/*
 * Adapts image metadata into an Article2 whose URL is the cached thumbnail, with no issue or
 * region and with empty caption and byline blocks.
 */
package app.article;

public class ImageArticle extends Article2 {

    public ImageInfo imageInfo;

    public ImageArticle(ImageInfo imageInfo) {
        super();
        this.imageInfo = imageInfo;
        rect = new RectParser(0, 0, imageInfo.width, imageInfo.height);
        url = imageInfo.thumbnailUrl;
        issue = null;
        regionGuid = null;
        caption = new TextBlock();
        byline = new TextBlock();
    }
}
