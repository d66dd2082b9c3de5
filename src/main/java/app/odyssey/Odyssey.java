package app.odyssey;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.io.File;

import ep.odyssey.PdfDocument;

/**
 * PDF controller of one downloaded library item: opens the item's PDF file (the "pdf" file in its
 * download folder, or the downloaded file itself) and hands out the document for a page index.
 */
public class Odyssey {

    public final LibraryItem item;
    private PdfDocument document;
    private boolean closed;

    /** {@code openNow}: open the file at once (reader), else on the first page request (thumbnails). */
    public Odyssey(LibraryItem item, boolean openNow) {
        this.item = item;
        if (openNow) {
            open();
        }
    }

    /** Opens the file, again on each call until it has opened (a document still downloading has none yet). */
    private synchronized PdfDocument open() {
        if (document == null && !closed) {
            document = PdfDocument.open(findFile());
        }
        return document;
    }

    private File findFile() {
        File folder = item.getDownloadDirectory(false);
        if (folder != null) {
            File pdf = new File(folder, "pdf");
            if (pdf.isFile()) {
                return pdf;
            }
        }
        File file = item.getFile(true);
        return file != null && file.isFile() ? file : null;
    }

    /** True when the item's PDF opened and has pages, or while the item is not downloaded yet (its file is to come). */
    public boolean isValid() {
        PdfDocument doc = open();
        return doc != null && doc.getPageCount() > 0 || !item.isDownloaded();
    }

    public boolean hasPage(int pageIndex) {
        PdfDocument doc = open();
        return doc != null && pageIndex >= 0 && pageIndex < doc.getPageCount();
    }

    /** The document that renders the page, or null when the page is not in the file. */
    public PdfDocument getDocument(int pageIndex) {
        return hasPage(pageIndex) ? document : null;
    }

    public PdfDocument getPageDocument(int pageIndex) {
        return getDocument(pageIndex);
    }

    /** The page's document; with {@code open} false only when the file is already open. */
    public PdfDocument getPage(int pageIndex, boolean open) {
        synchronized (this) {
            if (!open && document == null) {
                return null;
            }
        }
        return getDocument(pageIndex);
    }

    public synchronized void close() {
        closed = true;
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
