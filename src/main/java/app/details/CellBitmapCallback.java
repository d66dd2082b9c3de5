/*
 * Bitmap callback for loadImage. It sets the bitmap on the cell only if the cell's tag still
 * equals the tag captured when the load began, so a cell rebound to another interest keeps its own
 * image.
 */
package app.details;

import android.graphics.Bitmap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CellBitmapCallback extends Lambda implements Function1 {
  public final SearchResultConsumer holder;
  
  public CellBitmapCallback(SearchResultConsumer holder) {
    super(1);
    this.holder = holder;
  }
  
  @Override
  public Object invoke(Object image) {
    Bitmap bitmap = (Bitmap)image;
    Intrinsics.checkNotNullParameter(bitmap, "image");
    if(Intrinsics.areEqual(holder.cell.getTag(), holder.tag))
      holder.cell.setBitmap(bitmap); 
    return Unit.INSTANCE;
  }
}
