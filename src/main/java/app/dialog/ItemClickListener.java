/*
 * Closes a list dialog and passes the item at the clicked position in the held list to a Kotlin
 * callback.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements DialogInterface.OnClickListener {
  public final Function1 callback;

  public final List $items;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // which is used directly as an index, so the list must match the dialog's item order.
    callback.invoke($items.get(which));
  }

  public ItemClickListener(Function1 dialogFactory, List list) {
    callback = dialogFactory;
    $items = list;
  }
}
