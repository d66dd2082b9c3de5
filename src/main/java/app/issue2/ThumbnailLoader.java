/*
 * Produces one article thumbnail when run on the io scheduler, returning an empty holder rather
 * than an error when no image exists. Online it loads the article's picture URL through Glide with
 * a scale percentage. Offline it reuses or renders a cached image of the article region from the
 * navigator's document store and decodes it. Exceptions thrown here fail the Single and end at
 * ErrorLogger.
 */
package app.issue2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import app.article.Article;
import app.article.Article2;
import app.article.Issue;
import app.article.RectParser;
import app.analytics.DimensionUtils;
import app.issue.ArticleInfo;
import app.di.AppComponent2;
import app.text.links.FeedFactory;
import app.service.NetworkUtils;
import app.service.NullableHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public class ThumbnailLoader implements Callable<NullableHolder<Bitmap>> {
    public final ArticleInfo article;
    public final BaseNavigator presenter;

    public ThumbnailLoader(BaseNavigator baseNavigator, ArticleInfo articleInfo) {
        this.presenter = baseNavigator;
        this.article = articleInfo;
    }

    @Override
    public NullableHolder<Bitmap> call() throws Exception {
        NullableHolder<Bitmap> holder;
        // Default scale percentage, kept when the picture has no rect.
        int i = 150;
        if (NetworkUtils.isNetworkConnected()) {
            BaseNavigator baseNavigator = this.presenter;
            ArticleInfo articleInfo = this.article;
            Objects.requireNonNull(baseNavigator);
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(articleInfo.pictureUrl)) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(AppComponent2.getInstance().appContext.getApplicationContext()).asBitmap();
                StringBuilder url = new StringBuilder().append(articleInfo.pictureUrl);
                // Joins with & when the URL already carries a query string, else starts one with
                // ?.
                url.append(articleInfo.pictureUrl.contains("?") ? '&' : '?');
                url.append("scale=");
                Rect rect = articleInfo.pictureRect;
                if (rect != null) {
                    // Scale the picture to fit the screen width and half its height, at most 400%
                    Point size = DimensionUtils.getScreenSize(AppComponent2.getInstance().appContext.getApplicationContext());
                    int i2 = size.x - 50;
                    // Fits the rect to the screen width minus 50 and to half the screen height,
                    // truncated and capped at 400. For example, a 1080x1920 screen and a 500x300
                    // rect give min(1030/500, 960/300) = 2.06, so scale=206.
                    i = Math.min(400, (int) (Math.min(((float) i2) / rect.width(), (((float) size.y) / 2.0f) / rect.height()) * 100.0f));
                }
                url.append(i);
                // Integer.MIN_VALUE is Glide's original-size marker, and get blocks this io thread
                // until the bitmap arrives or the request throws.
                bitmap = requestBuilder.load(url.toString()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            }
            // An empty picture URL yields an empty holder rather than an error.
            holder = NullableHolder.of(bitmap);
        } else {
            Article2 article2 = this.presenter.documentStore.getArticle(this.article.article);
            if (article2 != null) {
                BaseNavigator baseNavigator2 = this.presenter;
                Objects.requireNonNull(baseNavigator2);
                int i3 = baseNavigator2.documentStore.previewWidth;
                RectParser rectParser = article2.rect;
                if (rectParser != null) {
                    int i4 = rectParser.width;
                    // The width is divided by density for a rect at least as wide as tall and at
                    // least 150 wide, or when there is no rect; otherwise previewWidth is used
                    // unchanged. For example, 600 with density 2 becomes 300.
                    if (i4 >= rectParser.height && i4 >= 150) {
                        i3 = (int) (((float) i3) / DimensionUtils.density);
                    }
                } else {
                    i3 = (int) (((float) i3) / DimensionUtils.density);
                }
                File file = null;
                if (rectParser != null) {
                    Article article3 = article2.issue;
                    if (article3 != null) {
                        Issue issue = article3.issue;
                        if (!(issue == null || issue.getLibraryItem() == null)) {
                            File subDir = article3.issue.getLibraryItem().getSubDir("article_html_image/");
                            // The cache name joins issue id, title, region guid and width with a
                            // fixed h1 suffix; a non-empty existing file is reused without
                            // rendering.
                            file = new File(subDir, String.format(Locale.US, "%s_%s_%s_w%sh%s", new Object[]{issue.getId(), article3.getTitle(), article2.regionGuid, Integer.valueOf(i3), Integer.valueOf(1)}));
                            if (!(file.exists() && file.length() != 0)) {
                                try {
                                    PdfDocument.isPDFSupported();
                                    // A null render falls back to renderPageFallback at width 400;
                                    // if rendering throws, the trace is printed and renderPage is
                                    // tried once more.
                                    file = FeedFactory.renderPage(article2, i3, true);
                                    if (file == null) {
                                        file = FeedFactory.renderPageFallback(null, article2, 400);
                                    }
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                    file = FeedFactory.renderPage(article2, i3, true);
                                }
                            }
                        } else {
                            // Without an issue or library item there is no cache folder, so the
                            // page is rendered directly.
                            file = FeedFactory.renderPage(article2, i3, true);
                        }
                    } else {
                        file = FeedFactory.renderPage(article2, i3, true);
                    }
                } else {
                    file = FeedFactory.renderPage(article2, i3, true);
                }
                // A null file gives an empty holder, and decodeFile also returns null for an
                // unreadable file.
                holder = NullableHolder.of(file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
            } else {
                holder = NullableHolder.of(null);
            }
        }
        return holder;
    }
}
