package app.loaders;

import java.util.List;

import app.catalog.Category;
import app.catalog.NewspaperFiltersKt;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;

/**
 * The catalog categories the publications hub shows (category rows and buttons), with the images
 * root their pictures are loaded from. categories is Idle until the first load(), Cached while it
 * runs, then Success or Failure; loaded tells that a load has finished, so later calls do not read
 * again until the hub clears the loader.
 */
public final class CategoriesLoader {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Resource<List<Category>> categories = new Resource.Idle<>();
    public boolean loaded;
    /** Images root of the current service (get-images-url); null until read. */
    public String imagesUrl;

    /** The account whose catalog the categories come from: the current one, or null. */
    public final Service getService() {
        return ServiceProvider.getService("ServiceLocator.getInstance()");
    }

    /**
     * Starts reading the categories of the current account's catalog on the IO scheduler when no
     * read has run yet; completion gets the new state on the main thread. Answers the state.
     */
    public final Resource<List<Category>> load(final Function1 completion) {
        if (loaded || !(categories instanceof Resource.Idle)) {
            return categories;
        }
        final Service service = getService();
        if (service == null) {
            return categories;
        }
        categories = categories.cached(categories.getValue(), categories.getEnabled());
        disposables.add(Single.fromCallable(() -> {
            NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
            filter.setService(service);
            return (List<Category>) AppComponent2.getInstance().getFilterRepository().getCategories(filter, false, false);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            loaded = true;
            categories = categories.success(list, categories.getEnabled());
            completion.invoke(categories);
        }, error -> {
            loaded = true;
            String message = error.getMessage();
            categories = categories.failure(message == null ? "" : message, false, categories.getValue(), categories.getEnabled());
            completion.invoke(categories);
        }));
        return categories;
    }
}
