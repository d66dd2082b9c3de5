/*
 * Zero-argument Kotlin function that marks hasPendingUpdate on the details view model. It then
 * publishes a captured publications list as a Success on that view model's issuesState.
 */
package app.search;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.service.Resource;

public final class ShowListLambda extends Lambda implements Function0 {
    public final PublicationDetailsViewModel owner;
    public final List publications;

    public ShowListLambda(PublicationDetailsViewModel publicationDetailsViewModel, List list) {
        super(0);
        this.owner = publicationDetailsViewModel;
        this.publications = list;
    }

    @Override
    public final Object invoke() {
        this.owner.hasPendingUpdate.set(true);
        // postValue lets this run on any thread, and the list posted is the same instance that was
        // passed to the constructor.
        this.owner.issuesState.postValue(new Resource.Success(this.publications, false));
        return Unit.INSTANCE;
    }
}
