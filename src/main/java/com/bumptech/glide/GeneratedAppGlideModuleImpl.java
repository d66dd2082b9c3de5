package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;
import com.evsanor.pressreader.android.app_oem.graphics.glide.OemAppGlideModule;

import image.glide.ReaderGlideModule;

/**
 * The app's Glide modules joined into one, as Glide looks it up by this name: the options of
 * OemAppGlideModule, then the loaders of the library module and of the app module.
 * (app.image.GlideRegistrar registers the same three loaders as ReaderGlideModule, so only one of
 * the two is applied.)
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
        new ReaderGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
