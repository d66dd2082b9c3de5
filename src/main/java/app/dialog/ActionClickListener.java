/*
 * Adapts a Kotlin no-argument function into a dialog button listener that runs it on every click,
 * whatever the button.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements DialogInterface.OnClickListener {
  public final Function0 action;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    action.invoke();
  }

  public ActionClickListener(Function0 function0) {
    action = function0;
  }
}
