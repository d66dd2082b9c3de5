/*
 * Error callback for the collection-list request that ProfileIdConsumer starts. It turns the
 * failure into an error Resource and puts it on the view model's articleState, where observers of
 * getArticles receive it.
 */
package app.collection2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import app.messages.ViewHelpers;

import models.CollectionList;

import app.service.Resource;

public final class ArticleListErrorConsumer<T> implements Consumer {
    public final CollectionViewModel viewModel;


    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;
        MutableLiveData<Resource<CollectionList>> liveData = viewModel.articleState;
        Intrinsics.checkNotNullExpressionValue(t, "it");
        Application application = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        // setValue must run on the main thread, and the request is observed on the main thread so
        // this holds.
        liveData.setValue(ViewHelpers.errorState(t, application));
    }

    public ArticleListErrorConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
