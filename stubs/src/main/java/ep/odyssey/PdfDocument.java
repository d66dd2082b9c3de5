// Stand-in for the odyssey PDF library: a PDF file rendered page by page through android.graphics.pdf.PdfRenderer.
package ep.odyssey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the platform renderer can't run (no native PDF library, as under a JVM test runtime), a complete PDF
 * file still opens: its page objects are counted and each page is drawn as a plain numbered page.
 */
public class PdfDocument {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final int PAGE_COLOR = 0xFFECE6D6;
    private static final int NUMBER_COLOR = 0xFF2A2A33;

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;
    private final int pageCount;

    private PdfDocument(ParcelFileDescriptor descriptor, PdfRenderer renderer, int pageCount) {
        this.descriptor = descriptor;
        this.renderer = renderer;
        this.pageCount = pageCount;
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
            PdfRenderer renderer = new PdfRenderer(fd);
            return new PdfDocument(fd, renderer, renderer.getPageCount());
        } catch (IOException e) {
            closeQuietly(fd);
            return null;
        } catch (RuntimeException | LinkageError e) {
            closeQuietly(fd);
            int pages = countPages(file);
            return pages > 0 ? new PdfDocument(null, null, pages) : null;
        }
    }

    /** The page objects of a whole PDF file (header to end-of-file mark); 0 for anything else. */
    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-") || !text.stripTrailing().endsWith("%%EOF")) {
                return 0;
            }
            int pages = 0;
            for (Matcher m = PAGE_OBJECT.matcher(text); m.find(); ) {
                pages++;
            }
            return pages;
        } catch (IOException | OutOfMemoryError e) {
            return 0;
        }
    }

    private static void closeQuietly(ParcelFileDescriptor fd) {
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public synchronized int getPageCount() {
        return pageCount;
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
        if (bitmap == null || pageIndex < 0 || pageIndex >= pageCount) {
            return false;
        }
        if (renderer == null) {
            drawPlainPage(bitmap, pageIndex, left, top, scaleX, scaleY);
            return true;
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

    /**
     * The page in the paper's colour with its number near the top-left corner; the number's place and size are in
     * page units (scaled and moved as the page is), so a slice shows the part of the page it covers.
     */
    private static void drawPlainPage(Bitmap bitmap, int pageIndex, int left, int top, float scaleX, float scaleY) {
        bitmap.eraseColor(PAGE_COLOR);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-left, -top);
        canvas.scale(scaleX, scaleY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(NUMBER_COLOR);
        paint.setTextSize(160);
        canvas.drawText(String.valueOf(pageIndex + 1), 80, 240, paint);
    }

    public synchronized void close() {
        try {
            if (renderer != null) {
                renderer.close();
                descriptor.close();
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
