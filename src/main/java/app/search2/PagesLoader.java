package app.search2;

import app.catalog.Category;
import app.catalog5.ServiceProvider;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import java.util.ArrayList;
import java.util.List;

public final class PagesLoader {
    public String errorMessage;
    public boolean loading;
    public final nl.a_2 disposables = new nl.a_2();
    public Resource<List<Category>> pages = new Resource.Idle<>();

    public final Service getService() {
        return ServiceProvider.getService("ServiceLocator.getInstance()");
    }

    /**
     * Returns the current pages only when they are neither Cached nor Idle. Otherwise it returns
     * null, and any result arrives through completion.
     */
    public final Resource<List<Category>> loadPages(xm.l_2<? super Resource<List<Category>>, lm.m_2> completion) {
        Resource<List<Category>> it = this.pages;
        Resource<List<Category>> result = null;
        // Cached marks a load in flight, so a second fetch is not started.
        if (it instanceof Resource.Cached) {
            this.loading = true;
        } else if (it instanceof Resource.Idle) {
            // With no service the state stays Idle, so a later call can still start the load.
            if (getService() != null) {
                Resource<List<Category>> previous = this.pages;
                // Switching to Cached before subscribing keeps repeated calls from starting
                // duplicate fetches.
                this.pages = Resource.copyCached$default(previous, null, false, 3, null);
                ArrayList artifacts = new ArrayList<>();
                nl.a_2 subscriptions = this.disposables;
                CatalogFetcher fetcher = new CatalogFetcher<>(this);
                subscriptions.a(new yl.k_2<>(fetcher, 1).m(new ConnectivityMapper<>(this, artifacts)).B(hm.a_2.c).r(ml.a_2.a())
                        .z(new LoadedDataConsumer<>(this, artifacts, previous, completion), new PagesErrorHandler<>(this, completion)));
            }
        } else {
            result = this.pages;
        }
        return result;
    }

    public final void setPages(Resource<List<Category>> pages) {
        this.pages = pages;
    }
}
