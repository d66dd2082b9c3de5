package app.pdf;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;

public class PdfModelLoader implements ModelLoader<PdfModel, InputStream> {
    /**
     * Accepts every PdfModel.
     */
    public boolean handles(PdfModel pdfModel) {
        return true;
    }

    /**
     * The key is the page with its fit flags; width and height are not part of it.
     */
    public ModelLoader.LoadData<InputStream> buildLoadData(PdfModel pdfModel, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new ObjectKey(pdfModel.source + " fitWidth=" + pdfModel.fitWidth + " fitHeight=" + pdfModel.fitHeight), new PdfStreamFetcher(pdfModel, width, height));
    }
}
