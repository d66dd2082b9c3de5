package app.details;

import android.graphics.Bitmap;
import app.api.Intrinsics;
import callbacks.BitmapCallback;
import lambdas.LambdaBase;
import lang.Unit;

public final class CellBitmapCallback extends LambdaBase implements BitmapCallback {
  public final SearchResultConsumer holder;
  
  public CellBitmapCallback(SearchResultConsumer holder) {
    super(1);
    this.holder = holder;
  }
  
  @Override
  public Object invoke(Object image) {
    Bitmap bitmap = (Bitmap)image;
    Intrinsics.checkNotNullParameter(bitmap, "image");
    // The tag holds the item id. If the cell was rebound while loading, the bitmap is dropped so a
    // recycled cell shows no stale image.
    if(Intrinsics.areEqual(holder.cell.getTag(), holder.tag))
      holder.cell.setBitmap(bitmap); 
    return Unit.INSTANCE;
  }
}
