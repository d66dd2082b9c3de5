package app.search2;

import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.Section;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A section's load failed: as LatestIssuesRepository.LoadErrorConsumer does for a key, the section
 * keeps the data it already had (its state becomes a recoverable failure only when it had none) and
 * the callback gets the recoverable failure.
 */
public final class SectionErrorConsumer implements Consumer<Throwable> {
    public final LatestIssuesRepository repository;
    public final Resource<List<CatalogItem>> old;
    public final Pair<Service, Section> key;
    public final Function1<Resource<List<CatalogItem>>, Unit> callback;

    public SectionErrorConsumer(LatestIssuesRepository repository, Resource<List<CatalogItem>> old, Pair<Service, Section> key,
                                Function1<Resource<List<CatalogItem>>, Unit> callback) {
        this.repository = repository;
        this.old = old;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void accept(Throwable error) {
        Resource<List<CatalogItem>> failure = old.failure("", true, old.getValue(), old.getEnabled());
        repository.getSectionIssues().put(key, old.getValue() != null ? old : failure);
        repository.getSectionDelayedRequests().remove(key);
        callback.invoke(failure);
    }
}
