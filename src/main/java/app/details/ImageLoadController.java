package app.details;

import android.graphics.Bitmap;
import app.model.Interest;
import callbacks.BitmapCallback;
import disposables.Subscription2;
import lang.Unit;

/**
 * Shared by the cells of one list. With a null listener, taps and image loads are dropped.
 */
public final class ImageLoadController {
    public ImageLoadListener listener;
    public Subscription2 disposables = new Subscription2();

    public interface ImageLoadListener {
        void onItemTapped(Interest item);

        void loadImage(String url, int size, BitmapCallback<? super Bitmap, Unit> callback);
    }
}
