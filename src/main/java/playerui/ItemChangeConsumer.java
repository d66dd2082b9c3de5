package playerui;

import consumer.Consumer;
import app.defaults.ContentLoaded;
import disposable.DisposableHandle;
import feed.HomeFeedContent;
import handler.ErrorHandler;
import app.issue.ArticleSourceType;
import app.issue2.BaseNavigator;
import app.issue2.IssuePresenter;
import scheduler.MainThreadScheduler;

/**
 * Runs for each newly loaded content. It stores the navigator, publishes the content type and
 * wires up cover, page and issue-event consumers.
 */
public final class ItemChangeConsumer<T> implements Consumer<ContentLoaded> {
    public final PlayerViewModel viewModel;

    public ItemChangeConsumer(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override
    public final void accept(ContentLoaded contentLoaded) {
        DisposableHandle pageSubscription;
        DisposableHandle coverSubscription;
        this.viewModel.content = contentLoaded.navigator;
        // IssuePresenter gives ISSUE and HomeFeedContent gives HOME_FEED. Any other navigator,
        // including null, gives SINGLE_ARTICLE, because instanceof is false for null.
        this.viewModel.contentType.l(contentLoaded.navigator instanceof IssuePresenter ? ArticleSourceType.ISSUE : (Object) contentLoaded.navigator instanceof HomeFeedContent ? ArticleSourceType.HOME_FEED : ArticleSourceType.SINGLE_ARTICLE);
        this.viewModel.busy.l(Boolean.TRUE);
        BaseNavigator baseNavigator = this.viewModel.content;
        if (baseNavigator != null) {
            // The cover and page subscriptions go into disposables, so onCleared disposes them.
            coverSubscription = baseNavigator.bitmaps.subscribe(new CoverConsumer(this), ErrorHandler.onError, ErrorHandler.onComplete, ErrorHandler.onSubscribe);
            this.viewModel.disposables.add(coverSubscription);
        }
        BaseNavigator baseNavigator2 = this.viewModel.content;
        if (baseNavigator2 != null) {
            pageSubscription = baseNavigator2.subscribeEvents(new PageInfoConsumer(baseNavigator2, this));
            this.viewModel.disposables.add(pageSubscription);
        }
        BaseNavigator baseNavigator3 = this.viewModel.content;
        if (baseNavigator3 != null) {
            // Events are observed on the main-thread scheduler, so both PlaybackInfoConsumer and
            // ErrorConsumer run there.
            baseNavigator3.issueEvents.observeOn(MainThreadScheduler.get()).subscribe(new PlaybackInfoConsumer(this), new ErrorConsumer(this), ErrorHandler.onComplete, ErrorHandler.onSubscribe);
        }
    }
}
