/*
 * Glide model loader that keys each load by the model's objectKey and hands the model to
 * RxUrlFetcher to fetch the data.
 */
package app.urlload;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;

public final class RxUrlModelLoader implements ModelLoader {
    @Override
    public boolean handles(Object o) {
        // Claims every model, while buildLoadData casts to RxUrlLoadModel.
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object o, int width, int height, Options options) {
        RxUrlLoadModel model = (RxUrlLoadModel) o;
        // The cache key ignores source, so models that share an objectKey share cached results.
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(model.objectKey), new RxUrlFetcher(model));
    }
}
