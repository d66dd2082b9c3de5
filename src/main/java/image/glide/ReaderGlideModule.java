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

import app.api.o1_2;

import z3.d_2;

public final class ReaderGlideModule extends d_2 {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        o1_2.e(context, "context");
        o1_2.e(glide, "glide");

        // PdfPageModel and RxUrlLoadModel share PdfStreamLoaderFactory, and only the int passed to
        // it differs. Every model here yields an InputStream.
        registry.c(PdfPageModel.class, InputStream.class, new PdfStreamLoaderFactory(0));
        registry.c(PdfModel.class, InputStream.class, new PdfModelLoaderFactory());
        registry.c(RxUrlLoadModel.class, InputStream.class, new PdfStreamLoaderFactory(1));
    }
}
