/*
 * Negative button of the auto-download dialog: dismisses the dialog and records auto-download as
 * off in the details view model, the opposite of the supplements button.
 */
package app.publications;

import android.content.DialogInterface;

public final class MaybeLaterClickListener implements DialogInterface.OnClickListener {
  public final AutoDownloadPromptObserver observer;

  public MaybeLaterClickListener(AutoDownloadPromptObserver autoDownloadPromptObserver) {
    this.observer = autoDownloadPromptObserver;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    PublicationDetailsFragment.getViewModel(this.observer.fragment).setAutoDownload(false);
  }
}
