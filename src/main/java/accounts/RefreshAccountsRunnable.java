/*
 * Runnable that reloads an AccountsController's account list with getActive false, keeping the
 * host's selection. It does nothing while the controller is finishing or has no menu controller.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent2;

public final class RefreshAccountsRunnable implements Runnable {
   public final AccountsController activity;

   public RefreshAccountsRunnable(AccountsController activity) {
      this.activity = activity;
   }

   public final void run() {
      Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
      if (!this.activity.isFinishing()) {
         AccountsListController controller = this.activity.menuController;
         if (controller != null) {
            controller.reloadAccounts(false);
         }

      }
   }
}
