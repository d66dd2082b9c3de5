/*
 * Reacts to newly loaded content by making its navigator the view model's current content,
 * classifying its source type and marking the model busy. It then wires three subscriptions: cover
 * bitmaps go to CoverConsumer, page events go to PageInfoConsumer, and issue events go to
 * PlaybackInfoConsumer with ErrorConsumer for failures. Each subscription is added to the view
 * model's disposables, which onCleared disposes.
 */
package playerui;

import io.reactivex.functions.Consumer;
import app.defaults.ContentLoaded;
import io.reactivex.disposables.Disposable;
import feed.HomeFeedContent;
import io.reactivex.internal.functions.Functions;
import app.issue.ArticleSourceType;
import app.issue2.BaseNavigator;
import app.issue2.IssuePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ItemChangeConsumer<T> implements Consumer<ContentLoaded> {
    public final PlayerViewModel viewModel;

    public ItemChangeConsumer(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override
    public final void accept(ContentLoaded contentLoaded) {
        Disposable pageSubscription;
        Disposable coverSubscription;
        // This must come first, because each subscription below reads viewModel.content.
        this.viewModel.content = contentLoaded.navigator;
        // An IssuePresenter is ISSUE, a HomeFeedContent is HOME_FEED, and any other navigator is
        // SINGLE_ARTICLE.
        this.viewModel.contentType.setValue(contentLoaded.navigator instanceof IssuePresenter ? ArticleSourceType.ISSUE : (Object) contentLoaded.navigator instanceof HomeFeedContent ? ArticleSourceType.HOME_FEED : ArticleSourceType.SINGLE_ARTICLE);
        this.viewModel.busy.setValue(Boolean.TRUE);
        BaseNavigator baseNavigator = this.viewModel.content;
        if (baseNavigator != null) {
            // This subscription has no error consumer of its own, so an error on bitmaps goes to
            // RxJava's global error handler.
            coverSubscription = baseNavigator.bitmaps.subscribe(new CoverConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            this.viewModel.disposables.add(coverSubscription);
        }
        BaseNavigator baseNavigator2 = this.viewModel.content;
        if (baseNavigator2 != null) {
            pageSubscription = baseNavigator2.subscribeEvents(new PageInfoConsumer(baseNavigator2, this));
            this.viewModel.disposables.add(pageSubscription);
        }
        BaseNavigator baseNavigator3 = this.viewModel.content;
        if (baseNavigator3 != null) {
            // Issue events are moved to the main thread because their consumers call
            // LiveData.setValue, which only works there.
            this.viewModel.disposables.add(baseNavigator3.issueEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new PlaybackInfoConsumer(this), new ErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }
    }
}
