/*
 * For each issue-buying request, builds a new auth presenter for the fragment's activity and
 * stores it on the fragment, bound to the request's issue string and service. Both callbacks are
 * attached before load(), so its results reach PlaybackReadyListener and IssuesResponseListener. A
 * later request replaces the stored presenter.
 */
package app.radio4;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.di.AppComponent2;
import app.issue.IssueBuyingRequest;
import app.service.AuthPresenter;

public final class ProviderConnectObserver<T> implements Observer<IssueBuyingRequest> {
    public final RadioFragment fragment;

    public ProviderConnectObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(IssueBuyingRequest issueBuyingRequest) {
        RadioFragment radioFragment = this.fragment;
        String str = issueBuyingRequest.issueString;
        Service service = issueBuyingRequest.service;
        Objects.requireNonNull(radioFragment);
        // The same locator instance is later handed to IssuesResponseListener.
        AppComponent2 instance = AppComponent2.getInstance();
        (radioFragment.disposable = instance.createActivityComponent(radioFragment.getActivity())).setIssue(str, service);
        AuthPresenter authPresenter = radioFragment.disposable;
        if (authPresenter != null) {
            authPresenter.loadCallback = new PlaybackReadyListener(radioFragment);
        }
        if (authPresenter != null) {
            authPresenter.issuesCallback = new IssuesResponseListener(radioFragment, instance);
        }
        if (authPresenter != null) {
            authPresenter.load();
        }
    }
}
