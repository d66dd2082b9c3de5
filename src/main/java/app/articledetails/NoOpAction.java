/*
 * Action that does nothing, used where completion needs no handling.
 */
package app.articledetails;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
  public static final NoOpAction INSTANCE = new NoOpAction();

  @Override
  public final void run() {
  }
}
