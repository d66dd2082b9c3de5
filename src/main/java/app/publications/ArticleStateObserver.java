/*
 * Observer that refreshes the issues fragment's data and toolbar whenever the filter data it
 * watches changes. The update is the same for any value: no filter list and no flag are passed.
 */
package app.publications;

import androidx.lifecycle.Observer;

import app.search.FilterContract;

public final class ArticleStateObserver<T> implements Observer {
  public final PublicationsIssuesFragment fragment;

  public ArticleStateObserver(PublicationsIssuesFragment publicationsIssuesFragment) {
    this.fragment = publicationsIssuesFragment;
  }

  @Override
  public void onChanged(Object t) {
    FilterContract.FilterData filterState = (FilterContract.FilterData) t;
    this.fragment.updateDataAndToolbar(null, false);
  }
}
