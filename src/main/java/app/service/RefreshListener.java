/*
 * Load callback that invokes the held listener's callback only when a load reports success; a
 * failed result does nothing.
 */
package app.service;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public final class RefreshListener implements AuthPresenter.LoadCallback {
  public final LicenseChecker.Listener listener;

  @Override
  public final void onResult(boolean success) {
    if (success) {
      this.listener.callback.invoke();
    }
  }

  public RefreshListener(LicenseChecker checker, LicenseChecker.Listener listener2, LibraryItem libraryItem, Throwable error) {
    this.listener = listener2;
  }
}
