package app.publications;

import functions.Function0;
import lambda.LambdaBase;
import lang.Unit;

/**
 * No-argument callback that calls A() on the fragment's router each time it is invoked.
 */
public final class RouterBackAction extends LambdaBase implements Function0 {
    public final PublicationsListFragment fragment;

    @Override
    public Object invoke() {
        this.fragment.getRouter().A();
        return Unit.INSTANCE;
    }

    public RouterBackAction(PublicationsListFragment publicationsListFragment) {
        super(0);
        this.fragment = publicationsListFragment;
    }
}
