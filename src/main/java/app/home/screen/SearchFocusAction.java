/*
 * Runs when the search view's magnifier icon is clicked; it asks the fragment's view model whether
 * a selection exists and returns Unit.
 */
package app.home.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchFocusAction extends Lambda<Unit> implements Function0<Unit> {
   final OnboardingFragment fragment;

   SearchFocusAction(OnboardingFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public Unit invoke() {
      fragment.viewModelOf(fragment).hasSelection();
      return Unit.INSTANCE;
   }
}
