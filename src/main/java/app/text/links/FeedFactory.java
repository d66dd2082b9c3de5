package app.text.links;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import app.article.Article;
import app.article.Article2;
import app.article.Issue;
import app.article.RectParser;
import app.odyssey.Odyssey;
import ep.odyssey.PdfDocument;
import logging.Logger;

/**
 * Glide models of article images that are not drawn from the issue's PDF: the image's own URL
 * (Article2.getUrl(), the region image of the article server), asked at the given width when
 * {@code scaled} is set and the width is known. Null while the URL cannot be built yet.
 */
public final class FeedFactory {
    private FeedFactory() {
    }

    public static Object create(Article2 image, int width, boolean scaled) {
        String url = image.getUrl();
        if (url == null || !scaled || width <= 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "width=" + width;
    }

    // Region images drawn from the issue's PDF (H): the article image's region of its page, cut out
    // of the downloaded PDF at a width and kept in the item's "article_html_image/" folder.

    /**
     * The file of the image's region at the given width: the cached one when present, else (with
     * fromPdf) rendered now from the issue's PDF. Null when it cannot be had (no region, no
     * downloaded issue, no PDF page, or rendering failed).
     */
    public static File renderPage(Article2 image, int width, boolean fromPdf) {
        File file = regionFile(image, width);
        if (file == null) {
            return null;
        }
        if (file.exists() && file.length() > 0) {
            return file;
        }
        return fromPdf ? renderPageFallback(null, image, width) : null;
    }

    /**
     * Renders the image's region at the given width into its cache file through odyssey (the issue's
     * open PDF), or through the issue's own PDF opened for this call when odyssey is null.
     */
    public static File renderPageFallback(Odyssey odyssey, Article2 image, int width) {
        File file = regionFile(image, width);
        RectParser rect = image != null ? image.rect : null;
        if (file == null || rect == null || rect.width <= 0 || rect.height <= 0 || width <= 0) {
            return null;
        }
        LibraryItem item = image.issue.issue.getLibraryItem();
        int pageIndex = image.issue.page != null ? image.issue.page.pageIndex : -1;
        Odyssey source = odyssey != null ? odyssey : new Odyssey(item, false);
        try {
            PdfDocument document = source.getDocument(pageIndex);
            if (document == null) {
                return null;
            }
            float scale = (float) width / rect.width;
            int height = Math.max(1, Math.round(rect.height * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            try {
                if (!document.renderPageSliceToBitmap(bitmap, pageIndex, Math.round(rect.left * scale),
                        Math.round(rect.top * scale), rect.width, rect.height, scale, scale)) {
                    return null;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    return null;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                        file.delete();
                        return null;
                    }
                }
                return file;
            } finally {
                bitmap.recycle();
            }
        } catch (IOException e) {
            Logger.error("FeedFactory", "Region image not written", e);
            file.delete();
            return null;
        } finally {
            if (source != odyssey) {
                source.close();
            }
        }
    }

    /**
     * The saved thumbnail of the image's page at the given image height (LibraryItem.getPageImageFile),
     * or null without a downloaded issue. odyssey is not needed for it.
     */
    public static File getThumbnailFile(Odyssey odyssey, Article2 image, int height) {
        Article article = image != null ? image.issue : null;
        Issue issue = article != null ? article.issue : null;
        LibraryItem item = issue != null ? issue.getLibraryItem() : null;
        if (item == null || article.page == null) {
            return null;
        }
        return item.getPageImageFile(false, article.page.pageIndex, 0, height);
    }

    /** The cache file of the image's region at width: issue id, article title, region guid and width (as ThumbnailLoader names it). */
    static File regionFile(Article2 image, int width) {
        Article article = image != null ? image.issue : null;
        Issue issue = article != null ? article.issue : null;
        LibraryItem item = issue != null ? issue.getLibraryItem() : null;
        if (item == null) {
            return null;
        }
        return new File(new File(item.getDownloadFolder(), "article_html_image"), String.format(Locale.US, "%s_%s_%s_w%sh%s",
                issue.getId(), article.getTitle(), image.regionGuid, width, 1));
    }
}
