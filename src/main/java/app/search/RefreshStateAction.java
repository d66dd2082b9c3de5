/*
 * Deferred step for PairResultConsumer that flags a pending update on the presenter, then posts
 * the owner's items to issuesState as a Success resource.
 */
package app.search;

import app.service.Resource;

public final class RefreshStateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PairResultConsumer owner;

    @Override
    public Object invoke() {
        // The pending flag is set before the post.
        this.owner.presenter.hasPendingUpdate.set(true);
        androidx.lifecycle.MutableLiveData issuesState = this.owner.presenter.issuesState;
        Resource listResource = new Resource.Success<>(this.owner.items, false);
        // postValue, so this step can run off the main thread.
        issuesState.postValue(listResource);
        return kotlin.Unit.INSTANCE;
    }

    public RefreshStateAction(PairResultConsumer presenter) {
        super(0);
        this.owner = presenter;
    }
}
