/*
 * Glide factory that returns a new PdfModelLoader for each build call, so Glide can load PdfModel
 * values as InputStreams.
 */
package app.pdf;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfModelLoaderFactory implements ModelLoaderFactory<PdfModel, InputStream> {
    public ModelLoader<PdfModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfModelLoader();
    }
}
