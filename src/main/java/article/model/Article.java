/*
 * Gson data model for one article: an id plus content made of a title run and an ordered list of
 * blocks. @SerializedName fixes each JSON key, and @Expose marks the fields that Gson instances
 * set to handle only exposed fields will read and write. ArticleBlock is one content item; its
 * type string decides which of text, imageId or url carries its content, as ArticleValidator reads
 * it.
 */
package article.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Article {

    public String getArticleId() {
        return articleId;
    }

    @Expose
    @SerializedName("articleId")
    private String articleId;

    public ArticleContent getContent() {
        return content;
    }

    public void setContent(ArticleContent content) {
        this.content = content;
    }

    /**
     * Null until parsed or set, and ArticleValidator treats null content as an empty article.
     */
    @Expose
    @SerializedName("content")
    private ArticleContent content;

    /**
     * One content block, filled from JSON or through the setters. The int fields stay 0 when the
     * JSON leaves them out.
     */
    public static class ArticleBlock {
        @Expose
        @SerializedName("width")
        private int width;
        @Expose
        @SerializedName("style")
        private int style;
        @Expose
        @SerializedName("caption")
        private String caption;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        @Expose
        @SerializedName("imageId")
        private String imageId;
        @Expose
        @SerializedName("height")
        private int height;
        /**
         * Block kind as a string; ArticleValidator recognises "title", "text", "image" and
         * "video".
         */
        @Expose
        @SerializedName("type")
        private String type;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getCaption() {
            return caption;
        }

        public String getImageId() {
            return imageId;
        }

        public int getStyle() {
            return style;
        }

        public String getText() {
            return text;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Article body. paragraphs stays null unless it is set or present in the JSON, so readers must
     * handle a null list.
     */
    public static class ArticleContent {
        public List<ArticleBlock> getParagraphs() {
            return paragraphs;
        }

        public ArticleTextRun getTitle() {
            return title;
        }

        public void setParagraphs(List<ArticleBlock> paragraphs) {
            this.paragraphs = paragraphs;
        }

        public void setTitle(ArticleTextRun title) {
            this.title = title;
        }

        /**
         * Headline kept apart from the paragraphs as a single run.
         */
        @Expose
        @SerializedName("title")
        private ArticleTextRun title;
        @Expose
        @SerializedName("paragraphs")
        private List<ArticleBlock> paragraphs = null;
    }

    /**
     * A piece of text with an integer style and a type string; only the text has a getter.
     */
    public static class ArticleTextRun {

        @Expose
        @SerializedName("style")
        private int style;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("type")
        private String type;

        public void setStyle(int style) {
            this.style = style;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }
    }
}
