/*
 * Registers loaders with Glide so that PDF page models, PDF models and RxUrlLoadModel values can
 * each be turned into an InputStream for decoding. Because this is a library module, these
 * registrations are merged into the app's Glide setup. registry.append places them after Glide's
 * built-in loaders.
 */
package image.glide;

import android.content.Context;

import app.pdf.PdfModel;
import app.pdf.PdfModelLoaderFactory;
import app.pdf.loader.PdfPageModel;
import app.pdf.loader.PdfStreamLoaderFactory;
import app.urlload.RxUrlLoadModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.module.LibraryGlideModule;

public final class ReaderGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");

        // One factory class serves two model types, built with argument 0 here and 1 for
        // RxUrlLoadModel below.
        registry.append(PdfPageModel.class, InputStream.class, new PdfStreamLoaderFactory(0));
        registry.append(PdfModel.class, InputStream.class, new PdfModelLoaderFactory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new PdfStreamLoaderFactory(1));
    }
}
