// Stand-in for Glide (com.github.bumptech.glide): the registered model loader factories, by model and data class.
package com.bumptech.glide.load.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MultiModelLoaderFactory {

    private static final class Entry<Model, Data> {
        final Class<Model> modelClass;
        final Class<Data> dataClass;
        final ModelLoaderFactory<? extends Model, ? extends Data> factory;
        ModelLoader<?, ?> loader;

        Entry(Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }
    }

    private final List<Entry<?, ?>> entries = new ArrayList<>();

    public synchronized <Model, Data> void append(Class<Model> modelClass, Class<Data> dataClass,
                                           ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        entries.add(new Entry<>(modelClass, dataClass, factory));
    }

    @SuppressWarnings("unchecked")
    private <Model, Data> ModelLoader<Model, Data> loaderOf(Entry<?, ?> entry) {
        // Each loader is built once and reused here; Glide's MultiModelLoaderFactory calls the
        // factory on each build.
        if (entry.loader == null) {
            entry.loader = entry.factory.build(this);
        }
        return (ModelLoader<Model, Data>) entry.loader;
    }

    /** Loaders for this model class and data class, in registration order. */
    @NonNull
    public synchronized <Model, Data> ModelLoader<Model, Data> build(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        for (Entry<?, ?> entry : entries) {
            if (entry.modelClass.isAssignableFrom(modelClass) && dataClass.isAssignableFrom(entry.dataClass)) {
                // Glide joins all matching loaders into one and throws
                // NoModelLoaderAvailableException when none fits; this stub returns the first
                // match.
                return loaderOf(entry);
            }
        }
        throw new IllegalArgumentException("No ModelLoader for " + modelClass + " and " + dataClass);
    }

    /** Every loader whose model class fits the model and that says it handles it. */
    @NonNull
    public synchronized <Model> List<ModelLoader<Model, ?>> getLoaders(@NonNull Model model) {
        List<ModelLoader<Model, ?>> out = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            if (entry.modelClass.isInstance(model)) {
                ModelLoader<Model, ?> loader = loaderOf(entry);
                if (loader.handles(model)) {
                    out.add(loader);
                }
            }
        }
        return out;
    }
}
