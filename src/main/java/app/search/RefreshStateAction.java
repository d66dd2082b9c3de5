package app.search;

import app.service.Resource;

/**
 * Runs once the presenter is ready. Marks issues as loaded and publishes the owner's items as a
 * Success resource.
 */
public final class RefreshStateAction extends ym.j_2 implements xm.a_2 {
    public final PairResultConsumer owner;

    @Override
    public Object invoke() {
        this.owner.presenter.issuesLoaded.set(true);
        androidx.lifecycle.r_2 issuesState = this.owner.presenter.issuesState;
        Resource listResource = new Resource.Success<>(this.owner.items, false, 2);
        issuesState.i(listResource);
        return lm.m_2.a;
    }

    public RefreshStateAction(PairResultConsumer presenter) {
        super(0);
        this.owner = presenter;
    }
}
