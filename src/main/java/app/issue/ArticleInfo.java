/*
 * Holds one article's display data, built either from a catalog XML node (with an optional catalog
 * item and a date) or from a loaded Article. Both constructors fill the same final fields; only
 * summary stays mutable, and only the Article constructor sets it. The XML path fails with an
 * exception when a required attribute is missing or not numeric. The Article path falls back to
 * empty strings, zeros or null instead.
 */
package app.issue;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.catalog.ImageInfo;

import java.util.Date;

import app.article.Article;
import app.article.Article2;
import app.article.Issue;
import app.article.ReaderPage;
import app.article.RectParser;
import app.article.TextBlock;

import app.analytics.DimensionUtils;

import dom.XmlNode;

/**
 * Information about an article.
 *
 * @see Article
 */
public final class ArticleInfo {
    public final String articleId;

    public final String articleKey;

    public final String longArticleId;

    public final String title;

    public final RectParser bounds;

    public final Rect pictureRect;

    public final String audioUrl;

    public final String pictureUrl;

    public final int pageNumber;

    public final String regionId;

    public final String byline;

    public final String imageUrl;

    public final Date publishDate;

    public final Article article;

    public String summary;

    /**
     * The attributes article-id, article-id-long, article-key, title, article-audio-url and
     * page-number are required; a missing one makes the Intrinsics check throw.
     */
    public ArticleInfo(XmlNode xmlNode, CatalogItem catalogItem, Date date) {
        String str;
        String str2 = xmlNode.attributes.get("article-id");
        Intrinsics.checkNotNullExpressionValue(str2, "xmlNode.getAttribute(\"article-id\")");
        this.articleId = str2;
        String str3 = xmlNode.attributes.get("article-id-long");
        Intrinsics.checkNotNullExpressionValue(str3, "xmlNode.getAttribute(\"article-id-long\")");
        this.longArticleId = str3;
        String str4 = xmlNode.attributes.get("article-key");
        Intrinsics.checkNotNullExpressionValue(str4, "xmlNode.getAttribute(\"article-key\")");
        this.articleKey = str4;
        String str5 = xmlNode.attributes.get("title");
        Intrinsics.checkNotNullExpressionValue(str5, "xmlNode.getAttribute(\"title\")");
        this.title = str5;
        // The four geometry attributes are parsed with Integer.parseInt, so a missing or
        // non-numeric value throws NumberFormatException.
        this.bounds = new RectParser(Integer.parseInt(xmlNode.attributes.get("article-x")), Integer.parseInt(xmlNode.attributes.get("article-y")), Integer.parseInt(xmlNode.attributes.get("article-width")), Integer.parseInt(xmlNode.attributes.get("article-height")));
        String str6 = xmlNode.attributes.get("article-audio-url");
        Intrinsics.checkNotNullExpressionValue(str6, "xmlNode.getAttribute(\"article-audio-url\")");
        this.audioUrl = str6;
        String str7 = xmlNode.attributes.get("picture-url");
        String str8 = "";
        // picture-url is optional and defaults to the empty string; str8 also serves later as the
        // byline fallback.
        if (str7 == null) {
            str7 = str8;
        }
        this.pictureUrl = str7;
        // A picture rect exists only when both picture-width and picture-height are present, and
        // its origin is always 0,0.
        this.pictureRect = (xmlNode.attributes.get("picture-width") == null || xmlNode.attributes.get("picture-height") == null) ? null : new Rect(0, 0, Integer.parseInt(xmlNode.attributes.get("picture-width")), Integer.parseInt(xmlNode.attributes.get("picture-height")));
        String str9 = xmlNode.attributes.get("user-vote");
        Intrinsics.checkNotNullExpressionValue(str9, "xmlNode.getAttribute(\"user-vote\")");
        Integer.parseInt(str9);
        String str10 = xmlNode.attributes.get("like-it-votes");
        Intrinsics.checkNotNullExpressionValue(str10, "xmlNode.getAttribute(\"like-it-votes\")");
        Integer.parseInt(str10);
        String str11 = xmlNode.attributes.get("hate-it-votes");
        Intrinsics.checkNotNullExpressionValue(str11, "xmlNode.getAttribute(\"hate-it-votes\")");
        Integer.parseInt(str11);
        String str12 = xmlNode.attributes.get("page-number");
        Intrinsics.checkNotNullExpressionValue(str12, "xmlNode.getAttribute(\"page-number\")");
        this.pageNumber = Integer.parseInt(str12);
        // regionId reads the same attribute as longArticleId, but without the null check.
        this.regionId = xmlNode.attributes.get("article-id-long");
        // The byline is empty when there is no catalog item or it has no byline.
        if (!(catalogItem == null || (str = catalogItem.byline) == null)) {
            str8 = str;
        }
        this.byline = str8;
        String str13 = null;
        ImageInfo imageInfo = catalogItem != null ? catalogItem.imageInfo : null;
        if (imageInfo != null) {
            // blockingGet blocks the constructing thread until the image lookup finishes; the size
            // asked for is 24 dp in pixels.
            str13 = ImageInfo.ImageFetcher.fetchImage(imageInfo.whiteImageId, DimensionUtils.dpToPx(24)).blockingGet();
        }
        this.imageUrl = str13;
        this.publishDate = date;
        // Entries built from XML carry no Article.
        this.article = null;
    }

    /**
     * str is an audio base URL, or null for no audio.
     */
    @SuppressLint("CheckResult")
    public ArticleInfo(String str, Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        // Without a short article id, the long id is used, so articleId and articleKey can match.
        this.articleId = article.articleId != null ? article.articleId : article.getLongArticleId();
        String longArticleId = article.getLongArticleId();
        Intrinsics.checkNotNullExpressionValue(longArticleId, "article.longArticleId");
        this.articleKey = longArticleId;
        String longArticleId2 = article.getLongArticleId();
        Intrinsics.checkNotNullExpressionValue(longArticleId2, "article.longArticleId");
        this.longArticleId = longArticleId2;
        TextBlock headline = article.getHeadline();
        String str2 = headline != null ? headline.text : null;
        this.title = str2 == null ? "" : str2;
        Rect bounds2 = article.getBounds(true);
        Rect rect = null;
        // If getBounds returns null, bounds become an all-zero rect and pictureRect stays null.
        this.bounds = bounds2 != null ? new RectParser(bounds2.left, bounds2.top, bounds2.width(), bounds2.height()) : new RectParser(0, 0, 0, 0);
        if (bounds2 != null) {
            rect = new Rect(0, 0, bounds2.width(), bounds2.height());
        }
        this.pictureRect = rect;
        // For example, base "A/", articleId "123" and issue version 4 give "A/123_4.mp3"; with no
        // issue the version part is 0.
        if (str != null) {
            str = new StringBuilder().append(str).append(this.articleId).append('_').append(article.issue != null ? article.issue.version : 0).append(".mp3").toString();
        }
        this.audioUrl = str != null ? str : "";
        // The picture is the cover image if present, else the largest image, else the empty
        // string.
        Article2 articleImage = article.coverImage;
        if (articleImage == null) {
            articleImage = article.findLargestImage();
        }
        String url = articleImage != null ? articleImage.getUrl() : null;
        this.pictureUrl = url != null ? url : "";
        ReaderPage readerPage = article.preview;
        // Without a preview page the page number is 0.
        this.pageNumber = readerPage != null ? readerPage.pageIndex : 0;
        String str3 = article.uid;
        Intrinsics.checkNotNullExpressionValue(str3, "article.regionId");
        this.regionId = str3;
        this.article = article;
        Issue issue = article.issue;
        String str4 = "";
        if (issue != null) {
            String issueTitle = issue.getTitle();
            if (issueTitle != null) {
                str4 = issueTitle;
            }
        }
        // Here the byline holds the issue title, or the empty string when there is no issue or
        // title.
        this.byline = str4;
        this.summary = article.getSectionName();
        // imageUrl is null when the article has no issue.
        this.imageUrl = issue != null && issue != null ? issue.getPageHeightQuery(DimensionUtils.dpToPx(24)) : null;
        // The date comes from the issue if there is one, else from the source's creation date,
        // else it is null.
        this.publishDate = issue != null ? issue != null ? issue.getDate() : null : article.source != null ? article.source.getCreated() : null;
    }
}
