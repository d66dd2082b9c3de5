package render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.article.ReaderPage;
import app.article.RectParser;
import ep.odyssey.PdfDocument;
import logging.Logger;

/**
 * Renders page images of a library issue into files (page slider thumbnails, page previews).
 */
public final class PageRenderer {
    static final String TAG = "PageRenderer";

    private PageRenderer() {
    }

    /** How a page is rendered: from the page's own PDF document, into a bitmap of these options. */
    public static final class Options {
        public boolean fromPdf;
        public PdfDocument document;
        public BitmapFactory.Options bitmapOptions;
    }

    /**
     * Renders page pageIndex of the item (the first page of options.document), or the region of
     * it when region is set, at the given height (width 0: the page's proportions) into output as
     * JPEG. Returns whether the file was written; the file is left empty otherwise.
     */
    public static boolean renderToFile(File output, LibraryItem item, int pageIndex, Rect region, int width, int height,
                                       Options options) {
        if (options == null || !options.fromPdf || options.document == null || height <= 0) {
            return false;
        }
        RectParser size = ReaderPage.readPageSize(item);
        if (size == null || size.width <= 0 || size.height <= 0) {
            return false;
        }
        Rect area = region != null ? region : new Rect(0, 0, size.width, size.height);
        float scale = (float) height / area.height();
        int w = width > 0 ? width : Math.max(1, Math.round(area.width() * scale));
        Bitmap.Config config = options.bitmapOptions != null && options.bitmapOptions.inPreferredConfig != null
                ? options.bitmapOptions.inPreferredConfig : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(w, height, config);
        try {
            boolean painted = options.document.renderPageSliceToBitmap(bitmap, 0, Math.round(area.left * scale),
                    Math.round(area.top * scale), area.width(), area.height(), scale, scale);
            if (!painted) {
                Logger.warn(TAG, "Page " + pageIndex + " of " + item.cid + " not rendered");
                return false;
            }
            File dir = output.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(output)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
        } catch (IOException e) {
            Logger.error(TAG, "Page " + pageIndex + " of " + item.cid + " not written", e);
            output.delete();
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
