/*
 * Receives the image URL for an interest cell. If the URL is non-null and the cell's tag still
 * equals the interest id captured earlier, it asks the controller's listener to load the image at
 * the cell width, and CellBitmapCallback later sets the bitmap.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.model.Interest;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;
import io.reactivex.functions.Consumer;

public final class SearchResultConsumer<T> implements Consumer<String> {
    public final int width;
    public final ImageLoadController holder;
    public final SearchResultsInterestCell cell;
    public final int tag;
    public SearchResultConsumer(int width, ImageLoadController holder, SearchResultsInterestCell cell, Interest item, int tag) {

      this.width = width;
      this.holder = holder;
      this.cell = cell;
      this.tag = tag;
    }
    @Override
    public void accept(String it) {
      int tag = this.tag;
      String url = it;
      // The tag check drops URLs that arrive after the cell was rebound; the bitmap callback
      // repeats the check when the image arrives.
      if(url != null && Intrinsics.areEqual(cell.getTag(), tag)) {
        ImageLoadController.ImageLoadListener listener = holder.listener;
        if(listener != null) {
          String imageUrl = url;
          int size = width;
          CellBitmapCallback callback = new CellBitmapCallback(this);

          listener.loadImage(imageUrl, size, callback);
        }
      }
    }
}
