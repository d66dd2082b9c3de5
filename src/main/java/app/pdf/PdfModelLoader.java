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
     * The key wraps only the page; width, height and fit flags are not part of it.
     */
    public ModelLoader.LoadData<InputStream> buildLoadData(PdfModel pdfModel, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new ObjectKey(pdfModel.source), new PdfStreamFetcher(pdfModel, width, height));
    }
}
