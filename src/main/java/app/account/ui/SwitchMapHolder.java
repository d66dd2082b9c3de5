/*
 * Lookup table from AccountScreen ordinals to switch case numbers 1 to 3. Indexing by ordinal()
 * keeps it correct if the enum's order changes, and any constant not listed maps to 0.
 */
package app.account.ui;

import app.payment.PurchaseFlow;

public final class SwitchMapHolder {
    public static final int[] $SwitchMap$app$payment$PurchaseFlow$PurchaseEvent$AccountScreen = new int[PurchaseFlow.PurchaseEvent.AccountScreen.values().length];

    static {
        $SwitchMap$app$payment$PurchaseFlow$PurchaseEvent$AccountScreen[PurchaseFlow.PurchaseEvent.AccountScreen.RegisterAccount.ordinal()] = 1;
        $SwitchMap$app$payment$PurchaseFlow$PurchaseEvent$AccountScreen[PurchaseFlow.PurchaseEvent.AccountScreen.AuthorizeAccount.ordinal()] = 2;
        $SwitchMap$app$payment$PurchaseFlow$PurchaseEvent$AccountScreen[PurchaseFlow.PurchaseEvent.AccountScreen.Confirmation.ordinal()] = 3;
    }
}
