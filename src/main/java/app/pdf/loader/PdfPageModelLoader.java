/*
 * Glide model loader that accepts every PdfPageModel and builds a PdfPageDataFetcher for it.
 */
package app.pdf.loader;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;

public class PdfPageModelLoader implements ModelLoader<PdfPageModel, InputStream> {

    @Override
    public boolean handles(PdfPageModel model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(PdfPageModel model, int width, int height, Options options) {
        // The cache key comes from articleId alone; width and height go only to the fetcher.
        return new ModelLoader.LoadData<>(new ObjectKey(model.page.articleId), new PdfPageDataFetcher(model, width, height));
    }
}
