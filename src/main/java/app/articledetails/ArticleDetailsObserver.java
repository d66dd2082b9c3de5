/*
 * Feeds observed values into an ArticleDetailsView, with the kind chosen at construction deciding
 * how each value is read: follow changes for the shown profile, a new current service, text-style
 * updates, and, for any other kind, the article content resource. Each branch casts the incoming
 * object to the type its kind expects, so an observer must only be registered on a source of that
 * type or a ClassCastException follows.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.Observer;

import app.events.NamedValue;
import app.events.ServicePair;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import app.profile.UserProfile;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import styling.TextStyler;

public final class ArticleDetailsObserver implements Observer {
    public final int kind;
    public final ArticleDetailsView view;

    public ArticleDetailsObserver(ArticleDetailsView articleDetailsView, int i) {
        this.kind = i;
        this.view = articleDetailsView;
    }

    @Override
    public final void onChanged(Object obj) {
        // Cases 0–2 return, so the code after the switch runs only for kinds other than 0, 1 and
        // 2.
        switch (this.kind) {
            case 0: {
                ArticleDetailsView detailsView = this.view;
                NamedValue event = (NamedValue) obj;
                UserProfile articleInfo = detailsView.followState;
                // Only an event whose name matches the profile currently held updates the follow
                // flag; with no profile loaded the event is dropped.
                if (articleInfo != null && event.name.equals(articleInfo.profileId)) {
                    detailsView.followState.followedByCurrentUser = event.target.isFollowing;
                    detailsView.updateArticleInfo();
                }
                return;
            }
            case 1: {
                ArticleDetailsView detailsView = this.view;
                ServicePair pair = (ServicePair) obj;
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                Objects.requireNonNull(detailsView);
                detailsView.service = pair.first;
                // The service is stored in every case; reload and updateViews run only once
                // isReady returns true.
                if (detailsView.isReady()) {
                    detailsView.reload();
                    detailsView.updateViews();
                }
                return;
            }
            case 2: {
                ArticleDetailsView detailsView = this.view;
                TextStyler.Update event = (TextStyler.Update) obj;
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                detailsView.updateLayout();
                return;
            }
        }
        ArticleDetailsView detailsView = this.view;
        // The resource is saved as contentState before the check; views are refreshed for every
        // state, but reload runs only for a successful one.
        if (CommonExtensionsKt.isSuccess(detailsView.contentState = (Resource) obj)) {
            detailsView.reload();
        }
        detailsView.updateViews();
    }
}
