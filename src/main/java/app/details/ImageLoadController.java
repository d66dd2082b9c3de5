/*
 * Shared state for interest cells: a listener that handles item taps and image loads, and a
 * CompositeDisposable that owns pending image-URL subscriptions started by PreDrawImageListener.
 */
package app.details;

import android.graphics.Bitmap;
import app.model.Interest;
import kotlin.jvm.functions.Function1;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

public final class ImageLoadController {
    public ImageLoadListener listener;
    public CompositeDisposable disposables = new CompositeDisposable();

    public interface ImageLoadListener {
        void onItemTapped(Interest item);

        void loadImage(String url, int size, Function1<? super Bitmap, Unit> callback);
    }
}
