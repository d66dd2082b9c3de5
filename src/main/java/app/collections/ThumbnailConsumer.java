package app.collections;

import android.graphics.Bitmap;

import app.service.NullableHolder;
import io.reactivex.functions.Consumer;

/** Shows the loaded thumbnail in the page set summary row; with none the row keeps its image. */
public class ThumbnailConsumer implements Consumer<NullableHolder<Bitmap>> {
    public final BookmarkCollectionsAdapter.SummaryViewHolder holder;

    public ThumbnailConsumer(BookmarkCollectionsAdapter.SummaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(NullableHolder<Bitmap> result) {
        if (result.value != null) {
            holder.thumbnail.setImageBitmap(result.value);
        }
    }
}
