// Stand-in for the odyssey PDF library: a PDF file rendered page by page through android.graphics.pdf.PdfRenderer.
package ep.odyssey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfDocument {

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;

    private PdfDocument(ParcelFileDescriptor descriptor, PdfRenderer renderer) {
        this.descriptor = descriptor;
        this.renderer = renderer;
    }

    /** PdfRenderer exists on every supported platform version. */
    public static boolean isPDFSupported() {
        return true;
    }

    /** Opens a PDF file; null when it is missing or not a readable PDF. */
    public static PdfDocument open(File file) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new PdfDocument(fd, new PdfRenderer(fd));
        } catch (IOException | RuntimeException e) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public synchronized int getPageCount() {
        return renderer.getPageCount();
    }

    /** Renders the whole page, scaled, into the bitmap's top-left corner. */
    public boolean renderPageToBitmap(Bitmap bitmap, int pageIndex, float scaleX, float scaleY) {
        return renderPageSliceToBitmap(bitmap, pageIndex, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleX, scaleY);
    }

    /**
     * Renders the part of the page that starts at (left, top) in scaled pixels into the bitmap.
     * width/height are the slice size in page units (not used by the renderer beyond the bitmap size).
     */
    public synchronized boolean renderPageSliceToBitmap(Bitmap bitmap, int pageIndex, int left, int top, int width, int height,
                                                        float scaleX, float scaleY) {
        if (bitmap == null || pageIndex < 0 || pageIndex >= renderer.getPageCount()) {
            return false;
        }
        try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            // PdfRenderer draws into ARGB_8888 only; other configs get a copy.
            Bitmap target = bitmap.getConfig() == Bitmap.Config.ARGB_8888
                    ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            target.eraseColor(Color.WHITE);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(-left, -top);
            page.render(target, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            if (target != bitmap) {
                new Canvas(bitmap).drawBitmap(target, 0, 0, null);
                target.recycle();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public synchronized void close() {
        try {
            renderer.close();
            descriptor.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
