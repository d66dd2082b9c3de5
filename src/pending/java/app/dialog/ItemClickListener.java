package app.dialog;

import android.content.DialogInterface;

import java.util.List;

import functions.BitmapCallback;

/**
 * Closes the dialog, then hands over the item at the clicked position.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
  public final BitmapCallback callback;

  public final List $items;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // which must be a valid index into $items.
    callback.invoke($items.get(which));
  }

  public ItemClickListener(BitmapCallback dialogFactory, List list) {
    callback = dialogFactory;
    $items = list;
  }
}
