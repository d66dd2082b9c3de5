/*
 * Models one article region on a page and resolves its URL lazily. The region carries a numeric or
 * text id, a rectangle, a region GUID, a caption and a byline. getUrl chooses between the download
 * URL of the current SmartFlowConfig and a service base URL plus a query, and caches any non-null
 * result in url. equals and hashCode use the same fields and compare the linked Article only by
 * its scale. The nested ArticleParser fills instances either from SAX events, one per article
 * element, or from a JSON object.
 */
package app.article;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import app.api.ImageUrlProvider;
import smartflow.SmartFlowConfig;
import app.di.AppComponent2;
import json.JsonUtils;
import app.catalog5.ServiceProvider;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

public class Article2 {
    public long articleId;
    public RectParser rect;
    public String url;
    public Article issue;
    public UUID regionGuid;
    /**
     * Set when the JSON id is a string; getUrl then builds the URL from it rather than from
     * regionGuid and the issue id.
     */
    public String textId;
    public TextBlock caption;
    public TextBlock byline;

    public Article2() {
    }

    /**
     * Returns null when the service is not reachable right now or no service is found. Otherwise
     * blockingGet waits on the calling thread until the thumbnail URL source emits.
     */
    public static String getServiceBaseUrl() {
        Service service = AppComponent2.getInstance().getServiceReachability().isReachableNow() ? ServiceProvider.getService("ServiceLocator.getInstance()") : null;
        return service != null ? ImageUrlProvider.fetchThumbnailUrls(service).blockingGet() : null;
    }

    /**
     * A null or empty key gives null, not the bare service URL. Otherwise the key is URL-encoded,
     * so base with key "a b" becomes base?regionKey=a+b.
     */
    public static String appendRegionKey(String serviceUrl, String regionKey) {
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }

        try {
            String encoded = URLEncoder.encode(regionKey, "UTF-8");
            return serviceUrl + "?regionKey=" + encoded;
        } catch (UnsupportedEncodingException e) {
            return serviceUrl + "?regionKey=" + regionKey;
        }
    }

    /**
     * The URL is computed once and cached in url; a non-null url, including one set by the JSON
     * parser or ImageArticle, is returned at once. A null result is not cached, so the next call
     * tries again. With neither an issue nor a textId, the URL stays null.
     */
    public String getUrl() {
        if (url == null) {
            Issue issue2 = null;
            SmartFlowConfig smartFlowConfig;

            if (issue != null) {
                issue2 = issue.issue;
            }

            // With no linked issue but a textId, the URL is the configured download URL followed
            // by the text id. If no config value is available yet, the URL stays null.
            if (issue2 == null && textId != null) {
                smartFlowConfig = SmartFlowConfig.getInstance().getValue();
                if (smartFlowConfig != null) {
                    url = smartFlowConfig.downloadUrl + textId;
                }
            } else if (issue2 != null || textId != null) {
                // This branch also covers an issue that has a textId. The textId wins and goes out
                // as a regionKey, and only the service URL is fetched.
                String serviceUrl = getServiceBaseUrl();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    if (textId != null) {
                        url = appendRegionKey(serviceUrl, textId);
                    } else {
                        // When this line is reached, textId is null, so issue2 is non-null. The
                        // region GUID and the issue id make up the query.
                        url = String.format("%s?regionguid=%s&file=%s", serviceUrl, regionGuid, issue2.getId());
                    }
                }

            }
        }

        return url;
    }

    /**
     * The same TextBlock references are shared, not copied, and this is returned so calls can be
     * chained.
     */
    public Article2 copyTexts(Article2 article) {
        caption = article.caption;
        byline = article.byline;
        return this;
    }

    /**
     * Comparing through getUrl can resolve and cache the URL on both objects, and this may block
     * on the service lookup. The linked issues count as equal when their scale values match, and a
     * null scale matches an absent issue.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && this.getClass() == o.getClass()) {
            Article2 other = (Article2) o;
            if (this.articleId != other.articleId) {
                return false;
            } else if (!Intrinsics.areEqual(this.getUrl(), other.getUrl())) {
                return false;
            } else if (!Intrinsics.areEqual(this.rect, other.rect)) {
                return false;
            } else if (!Intrinsics.areEqual(this.regionGuid, other.regionGuid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.textId, other.textId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.caption, other.caption)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.byline, other.byline)) {
                    return false;
                } else {
                    String scale = null;
                    String otherScale = null;
                    if (this.issue != null) {
                        scale = this.issue.scale;
                    }

                    if (other.issue != null) {
                        otherScale = other.issue.scale;
                    }

                    return Intrinsics.areEqual(scale, otherScale);
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 each time. The cast keeps
     * only the low 32 bits of articleId, and a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result = (int) this.articleId;
        short prime = 31;
        int scaleHash = 0;
        result = result * prime + (this.getUrl() != null ? ((CharSequence) this.getUrl()).hashCode() : 0);
        result = result * prime + (this.rect != null ? this.rect.hashCode() : 0);
        result = result * prime + (this.regionGuid != null ? this.regionGuid.hashCode() : 0);
        result = result * prime + (this.textId != null ? this.textId.hashCode() : 0);
        result = result * prime + (this.caption != null ? this.caption.hashCode() : 0);
        result = result * prime + (this.byline != null ? this.byline.hashCode() : 0);
        if (this.issue != null) {
            scaleHash = this.issue.scale.hashCode();
        }

        result = result * prime + scaleHash;
        return result;
    }

    /**
     * A shallow copy: rect, issue and the text blocks are shared with the source.
     */
    public Article2(Article2 other) {
        articleId = other.articleId;
        rect = other.rect;
        url = other.url;
        issue = other.issue;
        regionGuid = other.regionGuid;
        textId = other.textId;
        caption = other.caption;
        byline = other.byline;
    }


    /**
     * Holds parse state for one article element. current is the article being built, and articles
     * stays null until the first article element ends. Set issueRef before parsing, because each
     * new article takes whatever value it holds at that moment.
     */
    public static class ArticleParser {

        public List<Article2> articles = null;

        public Article issueRef;
        public Article2 current;

        public final TextBlock.Reader captionHandler;
        public final TextBlock.Reader bylineHandler;

        public ArticleParser(Element elem) {
            captionHandler = new TextBlock.Reader(elem.getChild("caption"));
            bylineHandler = new TextBlock.Reader(elem.getChild("byline"));

            elem.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    current = new Article2();
                    // A missing regionguid makes UUID.fromString throw, and a missing or
                    // non-numeric id makes Long.valueOf throw a NumberFormatException. Either one
                    // aborts the parse.
                    current.regionGuid = UUID.fromString(attributes.getValue("regionguid"));
                    current.articleId = Long.valueOf(attributes.getValue("id"));
                    current.issue = issueRef;
                }
            });

            Element rectElem = elem.getChild("rect");
            rectElem.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String text) {
                    // Only the rect child's text is used; the article's own text is ignored.
                    current.rect = RectParser.parse(text);
                }
            });

            elem.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    current.caption = captionHandler.getResult();
                    current.byline = bylineHandler.getResult();

                    if (articles == null) {
                        articles = new ArrayList<>();
                    }

                    articles.add(current);

                    // Clears the readers after their results are taken, so this article's text
                    // does not carry over to the next article element.
                    captionHandler.block = null;
                    bylineHandler.block = null;
                }
            });
        }

        /**
         * "Id" is tried before "id". A numeric id goes to articleId, and a string id goes to
         * textId. For example, {"Id":"abc"} leaves articleId at 0 and sets textId to "abc", which
         * sends getUrl down the regionKey path. getAsJsonPrimitive throws if the id is an object
         * or an array.
         */
        public static Article2 parseArticle(JsonObject object) {
            Article2 article = new Article2();
            JsonPrimitive idElem = null;

            for (String id : new String[]{"Id", "id"}) {
                JsonElement element = JsonUtils.getElement(object, id);
                idElem = element != null ? element.getAsJsonPrimitive() : null;
                if (idElem != null) {
                    break;
                }
            }

            if (idElem != null)  {
                if (idElem.isNumber()) {
                    article.articleId = idElem.getAsLong();
                } else if (idElem.isString()) {
                    try {
                        article.textId = idElem.getAsString();
                    } catch (Exception ignored) {
                        // Ignored
                    }
                }
            }

            JsonElement bylineElem = object.get("Byline");
            if (bylineElem != null  && !bylineElem.isJsonNull()) {
                article.byline = new TextBlock(bylineElem);
            }

            // Title or caption is preferred; the Text element is used only when both are missing
            // or empty.
            String caption = JsonUtils.getString(object, null, "Title", "caption");
            if (caption != null && !TextUtils.isEmpty(caption)) {
                article.caption = new TextBlock(caption);
            } else {
                JsonElement title = object.get("Text");
                if (title != null  && !title.isJsonNull()) {
                    article.caption = new TextBlock(title);
                }
            }

            // The rectangle is placed at the origin; only its size comes from the JSON, under any
            // of three key spellings.
            int metaWidth = JsonUtils.getIntFromKeys(object, 0, -1, "Width", "width", "size.width");
            int metaHeight = JsonUtils.getIntFromKeys(object, 0, -1, "Height", "height", "size.height");
            article.rect = new RectParser(0, 0, metaWidth, metaHeight);

            // A Url given here is cached straight into url, so getUrl returns it without
            // contacting any service.
            JsonElement urlElem = object.get("Url");

            if (urlElem != null && !urlElem.isJsonNull()) {
                article.url = urlElem.getAsString();
            }

            return article;
        }
    }
}
