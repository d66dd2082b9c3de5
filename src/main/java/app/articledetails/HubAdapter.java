package app.articledetails;

import opinion.Opinion;

import app.images.ImageLoader;

/**
 * What the article actions popup of the article details screen reports to its presenter: an
 * opinion picked in the popup's comments opens as the details listener opens one.
 */
public final class HubAdapter extends ImageLoader {
    public final ArticleDetailsPresenter presenter;

    public HubAdapter(ArticleDetailsPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public void showOpinion(Opinion opinion) {
        presenter.onBookmarkRequested(opinion);
    }
}
