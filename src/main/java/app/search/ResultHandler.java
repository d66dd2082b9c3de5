/*
 * A Kotlin one-argument function that passes each Resource to the presenter's handleIssues and
 * returns Unit. It casts its argument to Resource first.
 */
package app.search;

import app.service.Resource;

public final class ResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationDetailsViewModel presenter;

    public ResultHandler(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.presenter = publicationDetailsViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        this.presenter.handleIssues(resource);
        return kotlin.Unit.INSTANCE;
    }
}
