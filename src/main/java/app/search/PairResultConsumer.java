/*
 * Receives the zipped supplements and regional-editions lists and posts each to the presenter's
 * live data. It then hands the issues update to whenReady through RefreshStateAction, which reads
 * items back from this object.
 */
package app.search;

import java.util.List;

public final class PairResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel presenter;
    /**
     * The issues list that RefreshStateAction later posts as a Success.
     */
    public final List items;

    public PairResultConsumer(PublicationDetailsViewModel presenter, List list) {
        this.presenter = presenter;
        this.items = list;
    }

    @Override
    public void accept(Object obj) {
        kotlin.Pair pair = (kotlin.Pair) obj;
        List supp = (List) pair.getFirst();
        List edition = (List) pair.getSecond();
        // postValue lets this consumer run on whatever thread the zipped loads complete on.
        this.presenter.supplements.postValue(supp);
        this.presenter.regionalEditions.postValue(edition);
        this.presenter.whenReady(new RefreshStateAction(this));
    }
}
