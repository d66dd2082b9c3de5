/*
 * Success callback of the profile fetch. It publishes the profile id on profileState, then, unless
 * the app config restricts filters, requests that profile's collections with the same service that
 * made the profile call. The response is mapped to a CollectionList, CollectionRemover drops the
 * current collection from it and the list lands on articleState. Failures go to
 * ArticleListErrorConsumer.
 */
package app.collection2;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.api.CollectionsApi;

import io.reactivex.functions.Consumer;

import app.di.AppComponent2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import models.CollectionList;

import app.profile.UserProfile;

import io.reactivex.schedulers.Schedulers;

import app.service.Resource;

public final class ProfileIdConsumer<T> implements Consumer {
    public final CollectionViewModel viewModel;
    public final Service service;

    @Override
    public void accept(Object o) {
        UserProfile userProfile = (UserProfile) o;
        MutableLiveData<Resource<String>> s = viewModel.profileState;
        String profileId = userProfile.profileId;
        Intrinsics.checkNotNullExpressionValue(profileId, "it.profileId");
        // The id is published before the list request starts, so observers of profileState get it
        // while the articles are still loading.
        s.setValue(new Resource.Success<String>(profileId, false));
        Objects.requireNonNull(viewModel);
        AppComponent2 component = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
        if (!component.getAppConfig().settings.filterRestricted) {
            final CollectionViewModel model = viewModel;
            final Service service = this.service;
            final String profileId1 = userProfile.profileId;
            Intrinsics.checkNotNullExpressionValue(profileId1, "it.profileId");
            // The subscription joins the view model's disposables, so onCleared cancels it too.
            // subscribeOn applies to the whole chain, so both the request and the mapping run on
            // io, and results arrive on the main thread.
            model.disposables.add(CollectionsApi.getCollections(service, profileId1, true)
                    .map(JsonArrayMapper.instance)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CollectionRemover<CollectionList>(model, profileId1), new ArticleListErrorConsumer<Throwable>(model)));
        }
    }

    public ProfileIdConsumer(CollectionViewModel viewModel, Service service) {
        this.viewModel = viewModel;
        this.service = service;
    }
}
