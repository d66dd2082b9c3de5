package thumbnails;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.article.RectParser;
import app.article.ReaderPage;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import ep.odyssey.PdfDocument;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Renders one page of an issue's downloaded PDF on the thumbnail thread, width pixels wide and as
 * high as the page's proportions (the item's page size) give, and shows it in the image view; then,
 * on the main thread, tells the caller. Nothing is shown when the page can't be rendered.
 */
public final class PdfThumbnailTask implements Runnable {
    public final PdfDocument document;
    public final ImageView imageView;
    public final LibraryItem libraryItem;
    public final int pageNumber;
    public final int width;
    public final Function0<Unit> onLoaded;

    public PdfThumbnailTask(PdfDocument document, ImageView imageView, LibraryItem libraryItem, int pageNumber, int width,
                            Function0<Unit> onLoaded) {
        this.document = document;
        this.imageView = imageView;
        this.libraryItem = libraryItem;
        this.pageNumber = pageNumber;
        this.width = width;
        this.onLoaded = onLoaded;
    }

    @Override
    public void run() {
        if (document == null || libraryItem == null || width <= 0) {
            return;
        }
        RectParser size = ReaderPage.readPageSize(libraryItem);
        if (size == null || size.width <= 0 || size.height <= 0) {
            return;
        }
        float scale = (float) width / size.width;
        int height = Math.max(1, Math.round(size.height * scale));
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (!document.renderPageToBitmap(bitmap, pageNumber, scale, scale)) {
            bitmap.recycle();
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
                if (onLoaded != null) {
                    onLoaded.invoke();
                }
            }
        });
    }
}
