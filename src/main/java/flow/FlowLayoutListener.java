package flow;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Once the list of a stacked flow block has its size, the toolbar is fitted to it: the follow
 * button shows only when it has a label, the app bar starts expanded, and the listener removes
 * itself (it runs once).
 */
public class FlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FlowBlockListView view;
    public final AppBarLayout appBarLayout;
    public final Button followButton;

    public FlowLayoutListener(FlowBlockListView view, AppBarLayout appBarLayout, Button followButton) {
        this.view = view;
        this.appBarLayout = appBarLayout;
        this.followButton = followButton;
    }

    @Override
    public void onGlobalLayout() {
        view.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        followButton.setVisibility(followButton.getText() != null && followButton.getText().length() > 0
                ? View.VISIBLE : View.GONE);
        appBarLayout.setExpanded(true, false);
    }
}
