package app.pdf;

import java.io.InputStream;

import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiModelLoaderFactory;

public class PdfModelLoaderFactory implements ModelLoaderFactory<PdfModel, InputStream> {
    /**
     * Each call returns a fresh loader; the loader keeps no state of its own.
     */
    public ModelLoader<PdfModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfModelLoader();
    }
}
