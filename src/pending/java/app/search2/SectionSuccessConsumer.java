package app.search2;

import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.Section;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A section's issues arrived: they replace the section's state (dropping the Cached marker) and go
 * to the caller's callback; a reload asked for while this one ran starts now.
 */
public final class SectionSuccessConsumer implements Consumer<Object> {
    public final LatestIssuesRepository repository;
    public final Pair<Service, Section> key;
    public final ArrayList<CatalogItem> results;
    public final Resource<List<CatalogItem>> old;
    public final Function1<Resource<List<CatalogItem>>, Unit> callback;

    public SectionSuccessConsumer(LatestIssuesRepository repository, Pair<Service, Section> key, ArrayList<CatalogItem> results,
                                  Resource<List<CatalogItem>> old, Function1<Resource<List<CatalogItem>>, Unit> callback) {
        this.repository = repository;
        this.key = key;
        this.results = results;
        this.old = old;
        this.callback = callback;
    }

    @Override
    public void accept(Object ignored) {
        Resource<List<CatalogItem>> loaded = old.success(results, old.getEnabled());
        repository.getSectionIssues().put(key, loaded);
        callback.invoke(loaded);
        if (repository.getSectionDelayedRequests().remove(key) != null) {
            repository.getOrLoadSectionIssues(key, callback);
        }
    }
}
