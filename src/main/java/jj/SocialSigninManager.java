package jj;

import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.social.AuthDialogHost;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The social (external account) sign-in providers offered on the sign-in screen, by provider id (the graph's
 * accountProvider; AuthorizationController calls it its AccountProvider). A provider that signs in through another
 * activity hears that activity's result through {@link #getActivityResults()}; the sign-in screens hand every result
 * they get to {@link #handleActivityResult}.
 */
public final class SocialSigninManager {
    /** The registered providers in registration order (the order of the sign-in buttons). */
    public final Map<String, AuthDialogHost> providers = new LinkedHashMap<>();
    /** Per service name, the user name last signed in through a provider (see {@link #save}). */
    public final Map<String, String> savedAccounts = new HashMap<>();
    public final PublishSubject<ActivityResult> activityResults = PublishSubject.create();

    /** An activity result handed on to the providers. */
    public static final class ActivityResult {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public void register(AuthDialogHost provider) {
        synchronized (providers) {
            providers.put(provider.getId(), provider);
        }
    }

    /** The providers to show, keyed by id (a copy: later registrations do not change it). */
    public Single<Map<String, AuthDialogHost>> loadProviders() {
        return Single.fromCallable(() -> {
            synchronized (providers) {
                return new LinkedHashMap<>(providers);
            }
        });
    }

    /** The provider with this id; empty when none is registered under it. */
    public Maybe<AuthDialogHost> findProvider(String id) {
        return Maybe.fromCallable(() -> {
            synchronized (providers) {
                return providers.get(id);
            }
        });
    }

    /** A sign-in requested by a link (a page's "provider" parameter): the provider that is to run it. */
    public Maybe<AuthDialogHost> authorize(String providerId) {
        return findProvider(providerId);
    }

    public Observable<ActivityResult> getActivityResults() {
        return activityResults;
    }

    public Disposable handleActivityResult(int requestCode, int resultCode, Intent data) {
        return Completable.fromAction(() -> activityResults.onNext(new ActivityResult(requestCode, resultCode, data))).subscribe();
    }

    /** Remembers which user name signed in to the service through a provider. */
    public void save(String username, Service service) {
        if (service == null) {
            return;
        }
        synchronized (savedAccounts) {
            savedAccounts.put(service.name, username);
        }
    }
}
