/*
 * Click handler for the not-now button. It closes the fragment with code 0 and opens the issue,
 * with false as the last argument, only when skipDownload is false and the newspaper info is
 * complete.
 */
package app.payment;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import issue.open.NewspaperLauncher;
import app.newspaper.ReaderActivity;

public final class NotNowButtonListener implements View.OnClickListener {
    final PremiumConfirmationFragment fragment;

    public NotNowButtonListener(PremiumConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ReaderActivity base = this.fragment.getActivityAsBase();
        this.fragment.finish(0, null);
        // skipDownload defaults to true, so if no SKIP_DOWNLOAD argument is given, nothing is
        // opened.
        if (!this.fragment.skipDownload && this.fragment.hasNewspaperInfo()) {
            NewspaperInfo newspaperInfo = this.fragment.newspaperInfo;
            if (newspaperInfo != null) {
                NewspaperLauncher.openIssue(base, newspaperInfo, this.fragment.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), false);
            }
        }
    }
}
