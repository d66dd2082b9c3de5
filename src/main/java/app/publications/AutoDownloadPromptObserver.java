/*
 * Shows the auto-download dialog when the details view model's prompt value becomes non-null. The
 * dialog's two buttons record the user's choice back into the same view model through the two
 * click listeners, which reach the fragment through this observer.
 */
package app.publications;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

public final class AutoDownloadPromptObserver implements Observer {
  public final PublicationDetailsFragment fragment;

  public AutoDownloadPromptObserver(PublicationDetailsFragment publicationDetailsFragment) {
    this.fragment = publicationDetailsFragment;
  }

  @Override
  public void onChanged(Object t) {
    if (((Boolean) t) != null) {
      // Setting the prompt back to null consumes the event, so a later redelivery of the live
      // value, for example after re-observing, finds null and shows no second dialog.
      PublicationDetailsFragment.getViewModel(this.fragment).getAutoDownloadPrompt().setValue(null);
      ContextThemeWrapper wrapper = new ContextThemeWrapper(this.fragment.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
      new AlertDialog.Builder(wrapper).setTitle(R.string.auto_download).setMessage(R.string.new_issues_will_be_automatically_downloaded).setPositiveButton(R.string.include_supplements, new IncludeSupplementsClickListener(this)).setNegativeButton(R.string.maybe_later, new MaybeLaterClickListener(this)).show();
    }
  }
}
