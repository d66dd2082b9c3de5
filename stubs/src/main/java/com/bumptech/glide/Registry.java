// Stand-in for Glide (com.github.bumptech.glide): the model loaders Glide and the app's modules register.
package com.bumptech.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.List;

public class Registry {
    private final MultiModelLoaderFactory modelLoaderFactory = new MultiModelLoaderFactory();

    /** Adds a loader tried after the ones already registered for the model class. */
    @NonNull
    public <Model, Data> Registry append(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                                         @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        modelLoaderFactory.append(modelClass, dataClass, factory);
        return this;
    }

    @NonNull
    public <Model> List<ModelLoader<Model, ?>> getModelLoaders(@NonNull Model model) {
        return modelLoaderFactory.getLoaders(model);
    }
}
