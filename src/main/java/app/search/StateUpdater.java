package app.search;

import app.service.Resource;
import app.api.o1_2;

/**
 * Forwards each interests resource to the view model's postInterests.
 */
public final class StateUpdater extends ym.j_2 implements xm.l_2 {
    public final SearchViewModel3 viewModel;

    public StateUpdater(SearchViewModel3 searchViewModel) {
        super(1);
        this.viewModel = searchViewModel;
    }

    @Override
    public Object j(Object obj) {
        Resource resource = (Resource) obj;
        o1_2.e(resource, "it");
        this.viewModel.postInterests(resource);
        return lm.m_2.a;
    }
}
