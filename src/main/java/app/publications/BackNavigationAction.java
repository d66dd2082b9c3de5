/*
 * Back-button callback for the issues toolbar that pops the current controller off the fragment's
 * router and returns Unit, as a no-argument Kotlin function must.
 */
package app.publications;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackNavigationAction extends Lambda implements Function0 {
  public final PublicationsIssuesFragment fragment;

  public BackNavigationAction(PublicationsIssuesFragment publicationsIssuesFragment) {
    super(0);
    this.fragment = publicationsIssuesFragment;
  }

  @Override
  public Object invoke() {
    fragment.getRouter().popCurrentController();
    return Unit.INSTANCE;
  }
}
