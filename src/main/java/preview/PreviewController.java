package preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.newsfeed.BaseController;

/**
 * The campaign landing screen the navigator opens for the CampaignLanding view name; its args
 * carry the link's filter under the key "". Nothing in the app says what a campaign landing
 * shows, so the screen is an empty page that keeps the filter for whoever fills it.
 */
public final class PreviewController extends BaseController {
    public final String filter;

    public PreviewController(Bundle bundle) {
        super(bundle);
        this.filter = bundle != null ? bundle.getString("") : null;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        FrameLayout view = new FrameLayout(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
