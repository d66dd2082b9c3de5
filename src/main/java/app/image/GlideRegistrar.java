/*
 * Glide library module that registers three model-to-InputStream loaders and offers static helpers
 * for cancelling image loads. The clear helpers first call isContextAlive, so Glide.with is
 * reached only with a non-null context and target whose activity, if one is found, is not
 * destroyed. clear applies clearTarget to each target of a collection.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.nav.ViewNavigator;
import app.pdf.PdfModel;
import app.pdf.PdfModelLoaderFactory;
import app.pdf.loader.PdfPageModel;
import app.pdf.loader.PdfStreamLoaderFactory;
import app.urlload.RxUrlLoadModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.LibraryGlideModule;

import com.bumptech.glide.request.target.Target;

import java.io.InputStream;

public final class GlideRegistrar extends LibraryGlideModule {

    public static boolean isContextAlive(Context context, Object view) {
        Activity activity;
        // False for a null context or view, or when the context resolves to a destroyed activity;
        // a context with no activity counts as alive.
        return (context == null || view == null || ((activity = ViewNavigator.findActivityIn(context)) != null && activity.isDestroyed())) ? false : true;
    }

    @Deprecated
    public static void clearView(Context context, View view) {
        if (isContextAlive(context, view)) {
            try {
                Glide.with(context).clear(view);
            } catch (Throwable unused) {
            }
        }
    }

    @Deprecated
    public static void clearTarget(Context context, Target<?> target) {
        if (isContextAlive(context, target)) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Ids 0 and 1 select the PdfStreamLoaderFactory behaviour for page models and URL-load
        // models. append gives these loaders lower priority than any already registered for the
        // same model and data classes.
        registry.append(PdfPageModel.class, InputStream.class, new PdfStreamLoaderFactory(0));
        registry.append(PdfModel.class, InputStream.class, new PdfModelLoaderFactory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new PdfStreamLoaderFactory(1));
    }

    /** clearTarget for each target of a view's image loads. */
    public static void clear(Context context, java.util.Collection<? extends Target<?>> targets) {
        // An empty collection does nothing; a null collection throws.
        for (Target<?> target : targets) {
            clearTarget(context, target);
        }
    }
}
