/*
 * Renders payment data by adding bundle products, wiring sign-in on the current view when one
 * exists, and then refreshing the dialog layout.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.View;

import app.messages.NewspaperHelper;
import app.payment.PaymentData;
import app.purchase.PaymentOptionsController;

public final class BundlePaymentResultFragment extends PaymentOptionsController {
   @Override
   public void renderProducts(PaymentData data) {
      this.addBundleProducts();
      View view = this.getView();
      if(view != null) {
         this.setupSignIn(view);
      }

      NewspaperHelper.refreshDialogLayout(this);
   }

   public BundlePaymentResultFragment(Bundle args) {
      super(args);
   }
}
