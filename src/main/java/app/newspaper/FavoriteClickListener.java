/*
 * Click handler for the favourite button. When built with favorite true, it asks the view to
 * update the current issue's favourite state and redraws the icon to match. With false, a click
 * does nothing.
 */
package app.newspaper;

import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.NewspaperView;

public final class FavoriteClickListener implements View.OnClickListener {
    public final NewspaperView.FavoriteConsumer owner;
    public final boolean favorite;

    public FavoriteClickListener(NewspaperView.FavoriteConsumer _owner, boolean _favorite) {
        this.owner = _owner;
        this.favorite = _favorite;
    }

    @Override
    public final void onClick(View view) {
        if (this.favorite) {
            NewspaperView newspaperView = this.owner.newspaperView;
            newspaperView.updateFavorite();
            // isFavorite is read after updateFavorite, so the icon shows the new state: filled
            // when favourite, outlined otherwise.
            newspaperView.favoriteButton.setImageResource(newspaperView.currentIssue.isFavorite
                    ? R.drawable.ic_favorite_white
                    : R.drawable.ic_favorite_empty_white);
        }
    }
}
