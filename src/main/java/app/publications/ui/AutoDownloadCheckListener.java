/*
 * Forwards a user toggle of the auto-download switch to the view model's setCompact, but ignores
 * toggles made while the shared flag is set, which AutoDownloadObserver does while it changes the
 * switch itself.
 */
package app.publications.ui;

import android.widget.CompoundButton;

import util.MutableFlag;
import app.search.PublicationDetailsContract;

public final class AutoDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MutableFlag flag;
    public final PublicationDetailsContract viewModel;

    public AutoDownloadCheckListener(MutableFlag flag, PublicationDetailsContract viewModel) {
        this.flag = flag;
        this.viewModel = viewModel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!flag.value) {
            viewModel.setCompact(checked);
        }
    }
}
