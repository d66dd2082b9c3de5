/*
 * Renders one reader page's image to a file on subscription and hands the page back when done. It
 * reads the page image file from the library item and reuses it if it has content. If the file is
 * empty, it renders the page from its PDF into that file. If that leaves the file empty, it waits
 * about three seconds and retries once. Once the file has content, the alternate image file is
 * deleted. Unless the emitter was disposed, the finally block adds the page index to the
 * controller's failedPages when the file has content, then emits the page.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.article.ReaderPage;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import ep.odyssey.PdfDocument;

import java.io.File;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import render.PageRenderer;

public class PageBitmapLoader implements SingleOnSubscribe<ReaderPage> {

    public final PageSliderController controller;
    public final ReaderPage page;
    public final app.odyssey.Odyssey document;

    public PageBitmapLoader(PageSliderController controller, ReaderPage page, app.odyssey.Odyssey document) {
        this.controller = controller;
        this.page = page;
        this.document = document;
    }

    @Override
    public void subscribe(SingleEmitter<ReaderPage> emitter) throws Exception {
        File output = null;
        try {
            LibraryItem publication = page.layout.getLibraryItem();
            output = publication.getPageImageFile(true, page.pageIndex, 0, controller.itemImageHeight);

            // Checked between the slow steps so a disposed subscription stops before rendering;
            // the finally block still runs but emits nothing.
            if (emitter.isDisposed()) return;

            // File.length also returns zero for a file that does not exist, so this covers both a
            // missing image and an empty one.
            if (output.length() == 0) {
                final LibraryItem lib = page.layout.getLibraryItem();

                if (!document.hasPage(page.pageIndex)) {
                    return;
                }
                final PdfDocument doc = document.getDocument(page.pageIndex);
                if (doc == null) {
                    return;
                }
                final PageRenderer.Options options = new PageRenderer.Options();
                options.fromPdf = true;
                options.document = doc;

                options.bitmapOptions = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel, half of ARGB_8888.
                options.bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                if (emitter.isDisposed()) return;
                PageRenderer.renderToFile(output, lib, page.pageIndex, null, 0, controller.itemImageHeight, options);

                if (output.length() == 0) {
                    // wait up to about three seconds before the second attempt
                    boolean loaded = true;
                    try {
                        // 3000 passes of a 1 ms sleep, checking disposal on each pass; sleeps can
                        // overrun, so the real wait may be longer.
                        long timeout = 3000;
                        while (timeout > 0 && !emitter.isDisposed()) {
                            Thread.sleep(1);
                            timeout -= 1;
                        }
                    } catch (Throwable e) {
                        // An interrupt or any other failure during the wait skips the retry.
                        loaded = false;
                    }
                    if (emitter.isDisposed()) {
                        loaded = false;
                    }

                    if (loaded) {
                        PageRenderer.renderToFile(output, lib, page.pageIndex, null, 0, controller.itemImageHeight, options);
                    } else {
                        return;
                    }
                }

                if (output.length() > 0) {
                    File thumb = lib.getPageImageFile(false, page.pageIndex, 0, controller.itemImageHeight);
                    if (thumb.exists()) {
                        thumb.delete();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Every return above passes through here, so a page that could not be rendered is
            // still emitted as long as the subscriber remains.
            if (!emitter.isDisposed()) {
                if (output != null && output.length() > 0) {
                    synchronized (controller.failedPages) {
                        controller.failedPages.add(page.pageIndex);
                    }
                }
                emitter.onSuccess(page);
            }
        }
    }

}
