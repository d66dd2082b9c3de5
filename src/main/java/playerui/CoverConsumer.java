/*
 * Receives cover bitmaps from the navigator's bitmaps stream, which ItemChangeConsumer subscribes
 * to, and publishes each one as the view model's cover.
 */
package playerui;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class CoverConsumer<T> implements Consumer<Bitmap> {
    public final ItemChangeConsumer handler;

    public CoverConsumer(ItemChangeConsumer itemChangeConsumer) {
        this.handler = itemChangeConsumer;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        this.handler.viewModel.cover.setValue(bitmap);
    }
}
