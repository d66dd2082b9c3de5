package app.search;

import java.util.List;

/**
 * Receives supplements and regional editions as one pair and publishes each. The issues-state
 * refresh waits until the presenter is ready.
 */
public final class PairResultConsumer<T> implements ol.e_2 {
    public final PublicationDetailsViewModel presenter;
    public final List items;

    public PairResultConsumer(PublicationDetailsViewModel presenter, List list) {
        this.presenter = presenter;
        this.items = list;
    }

    @Override
    public void accept(Object obj) {
        lm.g_2 pair = (lm.g_2) obj;
        List supp = (List) pair.a;
        List edition = (List) pair.b;
        this.presenter.supplements.i(supp);
        this.presenter.regionalEditions.i(edition);
        this.presenter.whenReady(new RefreshStateAction(this));
    }
}
