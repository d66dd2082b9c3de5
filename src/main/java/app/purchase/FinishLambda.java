package app.purchase;

import lm.m_2;

import xm.a_2;

public final class FinishLambda extends ym.j_2 implements a_2 {
    public final PaymentOptionsController activity;

    /**
     * Finishes the controller with code 0, unlike the -1 used after a successful purchase.
     */
    @Override
    public Object invoke() {
        this.activity.finish(0, null);
        return m_2.a;
    }

    public FinishLambda(PaymentOptionsController paymentOptionsController) {
        super(0);
        this.activity = paymentOptionsController;
    }
}
