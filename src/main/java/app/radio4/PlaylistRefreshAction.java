package app.radio4;

import app.issue2.BaseNavigator;

/**
 * Advances the navigator one section. This does nothing while content is null.
 */
public final class PlaylistRefreshAction extends ym.j_2 implements xm.a_2 {
    public final RadioFragment fragment;

    @Override
    public Object invoke() {
        BaseNavigator baseNavigator = RadioFragment.requireViewModel(this.fragment).content;
        if (baseNavigator != null) {
            baseNavigator.nextSection();
        }
        return lm.m_2.a;
    }

    public PlaylistRefreshAction(RadioFragment radioFragment) {
        super(0);
        this.fragment = radioFragment;
    }
}
