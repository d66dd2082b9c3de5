/*
 * Observer on the fragment's publication results. Each new resource refreshes the toolbar and then
 * the list and loading views.
 */
package app.publications;

import androidx.lifecycle.Observer;

import app.service.Resource;

public final class ViewStateObserver<T> implements Observer {
  public final PublicationsIssuesFragment fragment;

  public ViewStateObserver(PublicationsIssuesFragment publicationsIssuesFragment) {
    this.fragment = publicationsIssuesFragment;
  }

  @Override
  public void onChanged(Object t) {
    Resource resource = (Resource) t;
    // The toolbar is updated before updateView, so the bound toolbar matches the result that the
    // lists then render.
    this.fragment.updateDataAndToolbar(null, false);
    this.fragment.updateView();
  }
}
