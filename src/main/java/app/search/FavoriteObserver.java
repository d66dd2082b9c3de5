/*
 * Posts a Cached resource, with a null value and a false flag, to the details view model's
 * statusMessage each time it receives a Disposable.
 */
package app.search;

import app.service.Resource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class FavoriteObserver<T> implements Consumer {
    public final PublicationDetailsViewModel owner;

    public FavoriteObserver(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.owner = publicationDetailsViewModel;
    }

    @Override
    public void accept(Object o) {
        Disposable disposable = (Disposable) o;
        owner.statusMessage.postValue(new Resource.Cached<>(null, false));
    }
}
