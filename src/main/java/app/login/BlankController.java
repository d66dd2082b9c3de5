/*
 * A controller whose view is a bare FrameLayout that fills its container and has nothing inside
 * it.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.newsfeed.BaseController;

/**
 * A screen with nothing on it: an empty view filling the container.
 */
public final class BlankController extends BaseController {
    public BlankController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        FrameLayout view = new FrameLayout(container.getContext());
        // MATCH_PARENT in both directions makes the empty frame take the container's whole width
        // and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
