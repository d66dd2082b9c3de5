/*
 * Handles the open-issue event from the details view model. When a non-null event arrives and the
 * view model allows it, the fragment opens that view model's newspaper by cid.
 */
package app.publications;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class NewspaperInfoObserver implements Observer {
  public final PublicationDetailsFragment fragment;

  public NewspaperInfoObserver(PublicationDetailsFragment publicationDetailsFragment) {
    this.fragment = publicationDetailsFragment;
  }

  @Override
  public void onChanged(Object t) {
    if (((Boolean) t) != null) {
      // The event is cleared first, so the issue opens once per event even when canOpenIssue is
      // false.
      PublicationDetailsFragment.getViewModel(fragment).getOpenIssueEvent().setValue(null);
      if (PublicationDetailsFragment.getViewModel(fragment).canOpenIssue()) {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.cid = PublicationDetailsFragment.getViewModel(fragment).getCid();
        this.fragment.openNewspaper(newspaperInfo, false, true, true);
      }
    }
  }
}
