/*
 * Maps AccountScreen ordinals to case numbers: RegisterAccount 1, AuthorizeAccount 2, Confirmation
 * 3, and any other constant 0.
 */
package app.purchase;

import app.payment.PurchaseFlow;

public final class PurchaseSwitchMaps {
    public static final int[] $SwitchMap$checkout$PurchaseFlow$PurchaseEvent$AccountStep = new int[PurchaseFlow.PurchaseEvent.AccountScreen.values().length];

    static {
        $SwitchMap$checkout$PurchaseFlow$PurchaseEvent$AccountStep[PurchaseFlow.PurchaseEvent.AccountScreen.RegisterAccount.ordinal()] = 1;
        $SwitchMap$checkout$PurchaseFlow$PurchaseEvent$AccountStep[PurchaseFlow.PurchaseEvent.AccountScreen.AuthorizeAccount.ordinal()] = 2;
        $SwitchMap$checkout$PurchaseFlow$PurchaseEvent$AccountStep[PurchaseFlow.PurchaseEvent.AccountScreen.Confirmation.ordinal()] = 3;
    }
}
