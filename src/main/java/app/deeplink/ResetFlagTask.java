/*
 * Shared stateless Action whose run clears the static DeepLinkRouter.authPending flag.
 */
package app.deeplink;

import io.reactivex.functions.Action;

public final class ResetFlagTask implements Action {
    public static final ResetFlagTask instance = new ResetFlagTask();

    @Override
    public final void run() {
        DeepLinkRouter.authPending = false;
    }
}
