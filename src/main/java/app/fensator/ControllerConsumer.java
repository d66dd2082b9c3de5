package app.fensator;

import io.reactivex.functions.Consumer;

/**
 * FensaTorController's bus and error callbacks (kind 0: the account changed, so the trial check
 * runs again for it; kind 1: the subscriptions changed, so the purchase step of the flow is done;
 * kind 2: the trial check failed, so the network error is shown).
 */
public final class ControllerConsumer implements Consumer<Object> {
    public final FensaTorController controller;
    public final int kind;

    public ControllerConsumer(FensaTorController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) throws Exception {
        switch (this.kind) {
            case 0:
                if (FensaTorController.currentService() != null) {
                    this.controller.requestTrial(true);
                }
                break;
            case 1:
                if (this.controller.purchaseSubscription != null) {
                    this.controller.purchaseSubscription.run();
                }
                break;
            default:
                this.controller.showNetworkError();
                break;
        }
    }
}
