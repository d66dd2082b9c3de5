/*
 * Click listener used on the second status line; each click runs the stored action and ignores the
 * clicked view.
 */
package app.article3;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class LabelClickListener implements View.OnClickListener {
   public final Function0 action;

   @Override
   public final void onClick(View it) {
      this.action.invoke();
   }

   public LabelClickListener(Function0 action) {
      super();
      this.action = action;
   }
}
