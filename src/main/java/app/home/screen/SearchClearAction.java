/*
 * Runs when the search view's close button is clicked: it focuses the field and shows the
 * keyboard, then empties the text, re-reading the field before each step because it may be null.
 */
package app.home.screen;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchClearAction extends Lambda<Unit> implements Function0<Unit> {
   final OnboardingFragment fragment;

   SearchClearAction(OnboardingFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public Unit invoke() {
      SearchView t = fragment.searchView;
      if (t != null)
         t.requestFocusAndShowKeyboard();
      t = fragment.searchView;
      if (t != null)
         t.setText("");
      return Unit.INSTANCE;
   }
}
