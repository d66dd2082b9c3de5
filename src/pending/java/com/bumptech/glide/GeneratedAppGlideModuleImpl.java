package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;
import com.evsanor.pressreader.android.app_oem.graphics.glide.OemAppGlideModule;

import app.image.GlideRegistrar;
import image.glide.ReaderGlideModule;

/**
 * The app's Glide modules joined into one, as Glide looks it up by this name: the options of
 * OemAppGlideModule, then the loaders of the library modules and of the app module.
 */
final class GeneratedAppGlideModuleImpl extends AppGlideModule {
    private final OemAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new OemAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        new GlideRegistrar().registerComponents(context, glide, registry);
        new ReaderGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
