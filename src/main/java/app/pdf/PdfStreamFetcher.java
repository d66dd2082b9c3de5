/*
 * Renders one PDF page to PNG bytes for Glide. The constructor fixes the output size, and loadData
 * scales the page's native size toward it. It renders at native size, resizes, crops from the
 * top-left and passes a PNG stream to the callback, or reports failure. cleanup and cancel do
 * nothing.
 */
package app.pdf;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.article.ReaderPage;
import app.article.RectParser;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Objects;

public class PdfStreamFetcher implements DataFetcher<InputStream> {
    public final int height;
    public final PdfModel model;
    public final int width;

    public PdfStreamFetcher(PdfModel pdfModel, int requestedWidth, int requestedHeight) {
        this.model = pdfModel;
        // A width of 0 or less, as in Glide's original-size request, switches both dimensions to
        // the page size and drops the requested height.
        if (requestedWidth > 0) {
            this.width = requestedWidth;
            this.height = requestedHeight;
            return;
        }
        RectParser rectParser = pdfModel.source.pageSize;
        this.width = rectParser.width;
        this.height = rectParser.height;
    }

    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    public void cleanup() {
    }

    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int renderHeight;
        float scaleY;
        int renderWidth;
        int targetWidth = this.width;
        int targetHeight = this.height;
        PdfModel pdfModel = this.model;
        Objects.requireNonNull(pdfModel);
        ReaderPage readerPage = pdfModel.source;
        LibraryItem libraryItem = readerPage.issue;
        // Scale factors from the page's own size to the requested size.
        float scaleX = 1.0f;
        // Native size comes from the issue, with any zero replaced by the reader page's size;
        // scales are target over native, so page 1000x1400 with target 500x700 gives 0.5 and 0.5.
        if (libraryItem != null) {
            int pageWidth = libraryItem.pageWidth;
            if (pageWidth == 0) {
                pageWidth = readerPage.pageSize.width;
            }
            int pageHeight = libraryItem.pageHeight;
            if (pageHeight == 0) {
                pageHeight = readerPage.pageSize.height;
            }
            scaleX = ((float) targetWidth) * 1.0f;
            float heightScale = 1.0f * ((float) targetHeight);
            scaleX /= (float) pageWidth;
            heightScale /= (float) pageHeight;
            scaleY = heightScale;
            renderWidth = pageWidth;
            renderHeight = pageHeight;
        } else {
            scaleY = 1.0f;
            renderWidth = targetWidth;
            renderHeight = targetHeight;
        }
        // One pixel larger than the crop, so the crop below fits inside the scaled bitmap.
        int scaledWidth = targetWidth + 1;
        int scaledHeight = targetHeight + 1;
        PdfModel pdfModel2 = this.model;
        // fitWidth applies the larger scale to both axes and crops the whole result; for example,
        // scales 0.5 and 0.6 turn 1000x1400 into 600x840.
        if (pdfModel2.fitWidth) {
            scaleX = Math.max(scaleX, scaleY);
            float fittedWidth = ((float) renderWidth) * scaleX;
            scaledWidth = (int) (fittedWidth + 1.0f);
            targetWidth = (int) fittedWidth;
            float fittedHeight = scaleX * ((float) renderHeight);
            scaledHeight = (int) (fittedHeight + 1.0f);
            targetHeight = (int) fittedHeight;
        } else if (pdfModel2.fitHeight) {
            float fittedHeight = scaleX * ((float) renderHeight);
            scaledHeight = (int) (fittedHeight + 1.0f);
            targetHeight = Math.min((int) fittedHeight, this.height);
        }
        PdfDocument document = this.model.document.getDocument(this.model.source.pageIndex);
        Bitmap createBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
        // A null document or a false render result ends in onLoadFailed.
        if (document != null && document.renderPageToBitmap(createBitmap, this.model.source.pageIndex, 1.0f, 1.0f)) {
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(createBitmap, scaledWidth, scaledHeight, true);
            Bitmap croppedBitmap = Bitmap.createBitmap(createScaledBitmap, 0, 0, targetWidth, targetHeight);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            callback.onDataReady(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            return;
        }
        callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
    }

    public void cancel() {
    }
}
