package app.search2;

import com.evsanor.pressreader.android.core.Service;
import app.catalog.CatalogManagers;

import java.util.concurrent.Callable;

/**
 * Answers whether the service's catalog is empty, in which case a section of latest issues loads
 * nothing (LatestIssuesRepository.getOrLoadSectionIssues).
 */
public final class SectionServiceCallable implements Callable<Boolean> {
    public final Service service;

    public SectionServiceCallable(Service service) {
        this.service = service;
    }

    @Override
    public Boolean call() {
        return CatalogManagers.get(service).isEmpty();
    }
}
