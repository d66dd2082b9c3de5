/*
 * Click handler for the confirmation dialog's action button. It closes the fragment with code -1
 * and, when the fragment's newspaper info is complete, opens that issue with true as the last
 * argument.
 */
package app.payment;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import issue.open.NewspaperLauncher;
import app.newspaper.ReaderActivity;

public final class ConfirmButtonListener implements View.OnClickListener {
    final PremiumConfirmationFragment fragment;

    public ConfirmButtonListener(PremiumConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ReaderActivity base = this.fragment.getActivityAsBase();
        this.fragment.finish(-1, null);
        // Unlike the not-now button, this path does not look at skipDownload.
        if (this.fragment.hasNewspaperInfo()) {
            NewspaperInfo newspaperInfo = this.fragment.newspaperInfo;
            if (newspaperInfo != null) {
                NewspaperLauncher.openIssue(base, newspaperInfo, this.fragment.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), true);
            }
        }
    }
}
