/*
 * Glide data fetcher that renders one article region of a PDF page into a PNG byte stream. The
 * constructor fixes the output size from the requested width and the region's rectangle. loadData
 * renders the region through the page's PdfDocument and falls back to a stored thumbnail file when
 * nothing was painted. It then hands Glide's callback either the encoded stream or a failure.
 */
package app.pdf.loader;

import app.article.Article2;
import app.article.RectParser;
import app.article.ReaderPage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.text.links.FeedFactory;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class PdfPageDataFetcher implements DataFetcher<InputStream> {

    public final PdfPageModel model;
    public final int width;
    public final int height;

    /**
     * With a positive width, height keeps the region's aspect ratio but never exceeds the request:
     * a 400x600 rect with width 200 and height 500 gives 200*600/400 = 300. Otherwise the output
     * is twice the rect size.
     */
    public PdfPageDataFetcher(PdfPageModel model, int width, int height) {
        this.model = model;
        if (width > 0) {
            this.width = width;
            RectParser lockedRect = model.page.rect;
            this.height = Math.min(height, width * lockedRect.height / lockedRect.width);
        } else {
            RectParser lockedRect = model.page.rect;
            this.width = lockedRect.width * 2;
            this.height = lockedRect.height * 2;
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Both cleanup and cancel do nothing; loadData keeps no state after it returns.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int width = this.width;
        // The rect is inset by 2 on every side, so scale maps the inner width onto the bitmap:
        // width 200 over a 404-wide rect gives 0.5.
        float scale = (float) width / (model.page.rect.width - 4);
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Article2 page = model.page;
        ReaderPage pageInfo = page.issue.page;
        PdfDocument pdfParser = model.parser.getDocument(pageInfo.pageIndex);
        boolean isPainted = false;
        if (pdfParser != null) {
            int pageIndex = pageInfo.pageIndex;
            // The inset corner in scaled units, clamped at zero.
            int left = Math.max(0, (int) ((model.page.rect.left + 2) * scale));
            int top = Math.max(0, (int) ((model.page.rect.top + 2) * scale));

            RectParser lockedRect = page.rect;
            isPainted = pdfParser.renderPageSliceToBitmap(bitmap,
                    pageIndex, left, top,
                    lockedRect.width - 4,
                    lockedRect.height - 4,
                    scale, scale);
        }

        try {
            // Fall back to a previously saved thumbnail of the page
            if (!isPainted) {
                // The size argument is 100 times scale, for example 50 at scale 0.5. Any error in
                // this block leaves isPainted false.
                File pageFile = FeedFactory.getThumbnailFile(null, model.page, (int) (100 * scale));
                if (pageFile != null && pageFile.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(pageFile.getAbsolutePath());
                    if (b != null) {
                        bitmap = b;
                        isPainted = true;
                    }
                }
            }
        } catch (Throwable t) {
        }

        if (isPainted) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
