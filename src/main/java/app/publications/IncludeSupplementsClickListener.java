/*
 * Positive button of the auto-download dialog: dismisses the dialog and turns auto-download on in
 * the details view model.
 */
package app.publications;

import android.content.DialogInterface;

public final class IncludeSupplementsClickListener implements DialogInterface.OnClickListener {
  public final AutoDownloadPromptObserver observer;

  public IncludeSupplementsClickListener(AutoDownloadPromptObserver autoDownloadPromptObserver) {
    this.observer = autoDownloadPromptObserver;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    // The fragment is reached through the observer that built the dialog, so it must still be the
    // one the prompt belongs to.
    PublicationDetailsFragment.getViewModel(this.observer.fragment).setAutoDownload(true);
  }
}
