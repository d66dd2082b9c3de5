package app.search;

import app.service.Resource;

/**
 * Forwards every issues resource to the presenter's handleIssues.
 */
public final class ResultHandler extends ym.j_2 implements xm.l_2 {
    public final PublicationDetailsViewModel presenter;

    public ResultHandler(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.presenter = publicationDetailsViewModel;
    }

    @Override
    public Object j(Object obj) {
        Resource resource = (Resource) obj;
        this.presenter.handleIssues(resource);
        return lm.m_2.a;
    }
}
