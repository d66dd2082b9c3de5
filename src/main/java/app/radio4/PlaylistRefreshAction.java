/*
 * No-argument Kotlin function that moves the view model's navigator to the next section and
 * returns Unit. When the navigator is null, nothing moves.
 */
package app.radio4;

import app.issue2.BaseNavigator;

public final class PlaylistRefreshAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final RadioFragment fragment;

    @Override
    public Object invoke() {
        BaseNavigator baseNavigator = RadioFragment.requireViewModel(this.fragment).content;
        if (baseNavigator != null) {
            baseNavigator.nextSection();
        }
        return kotlin.Unit.INSTANCE;
    }

    public PlaylistRefreshAction(RadioFragment radioFragment) {
        super(0);
        this.fragment = radioFragment;
    }
}
