/*
 * Sends each loaded thumbnail to the navigator's bitmaps stream; an empty holder emits nothing, so
 * subscribers keep the previous bitmap.
 */
package app.issue2;

import android.graphics.Bitmap;

import app.service.NullableHolder;

public class ThumbnailSubscriber implements io.reactivex.functions.Consumer<NullableHolder<Bitmap>> {
    public final BaseNavigator presenter;

    public ThumbnailSubscriber(BaseNavigator baseNavigator) {
        this.presenter = baseNavigator;
    }

    @Override
    public void accept(NullableHolder<Bitmap> holder) throws Exception {
        Bitmap bitmap = holder.value;
        if (bitmap != null) {
            this.presenter.bitmaps.onNext(bitmap);
        }
    }
}
