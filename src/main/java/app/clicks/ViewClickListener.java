/*
 * Lets one listener class serve many different clicks. Each constructor stores a target and a
 * payload and sets an integer kind, chosen by the constructor's parameter types. onClick switches
 * on that kind, casts target and payload back to the types that constructor took, and runs the
 * matching action. The actions include handing a card to its view's click handler, subscription,
 * account and trial flows, following an author, and opening links, newspapers or search results.
 * The casts are only correct while each kind matches its constructor, so a new action needs a new
 * constructor with an unused kind and a case that casts to the same types.
 */
package app.clicks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import com.appboy.models.cards.BannerImageCard;
import com.appboy.models.cards.CaptionedImageCard;
import com.appboy.models.cards.ShortNewsCard;
import com.appboy.models.cards.TextAnnouncementCard;
import com.appboy.ui.widget.BannerImageCardView;
import com.appboy.ui.widget.CaptionedImageCardView;
import com.appboy.ui.widget.ShortNewsCardView;
import com.appboy.ui.widget.TextAnnouncementCardView;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.search.SearchHotSpotHolder;
import com.evsanor.pressreader.android.search.SearchPresenter;
import com.evsanor.pressreader.android.search.SearchResultHolder;
import com.twitter.sdk.android.tweetui.BaseTweetView;

import holders.FlowHolder;

import accounts.AccountsListController;
import accounts.BundleCancelListener;
import accounts.DialogListeners;
import accounts.ServiceSettingsController;

import collections.CollectionsCardView;

import app.flow.FlowListener;
import com.twitter.sdk.android.tweetui.TweetUtils;

import java.util.Objects;

import app.fensator.FensaTorController;

import app.api.SocialProfileApi;

import filters.FilterButtonsAdapter;
import filters.Filter;

import app.library.IssueItem;
import issues.IssueOpenHolder;

import channels.ChannelHeaderViewHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Single;

import app.article.Article;
import app.article.ImageInfo;
import app.article.RelatedLink;

import trial.TrialAction;
import trial.TrialHost;

import app.di.AppComponent2;

import app.util.MiscUtilsKt;

import app.nav.ViewNavigator;

import app.bundles2.UserBundleProduct;


import io.reactivex.internal.observers.ConsumerSingleObserver;

import searchactions.OpenItemConsumer;

import com.twitter.sdk.android.core.models.Tweet;

import com.twitter.sdk.android.tweetui.TweetLinkClickListener;

import com.twitter.sdk.android.core.Twitter;

import accountsettings.PlanResultListener;

import adapters.ClickableViewHolder;

/**
 * Click listener shared by many views; {@code kind} selects which action runs
 * with the stored target and payload.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Selects the case that onClick runs. It is final and set only by the constructors, so a
     * listener always runs the same action. A value that no case handles falls through the switch,
     * and the click then does nothing.
     */
    public final int kind;
    /**
     * The object that owns or performs the action. It is typed as Object so that one field can
     * serve every kind, and onClick casts it back.
     */
    public final Object target;
    /**
     * The data the action needs, such as a card, plan, URL, text or view holder. Its real type is
     * fixed by the constructor that set kind.
     */
    public final Object payload;
    
    
    /**
     * Kind 27: the String is a link URL opened from a tweet view.
     */
    public ViewClickListener(BaseTweetView target, String payload) {
        this.kind = 27;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The fields are read without checks, except where a case tests them. A null target or payload
     * for a kind that dereferences it fails with an exception when the view is clicked, not when
     * the listener is built.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Cases 0 to 3 share one shape. The card view handles a click on its own card, using
            // the clicked view's context.
            case 0: {
                final BannerImageCardView targetv = (BannerImageCardView) target;
                final BannerImageCard card = (BannerImageCard) payload;
                targetv.handleCardClick(view.getContext(), card);
                break;
            }
            case 1: {
                final CaptionedImageCardView targetv = (CaptionedImageCardView) target;
                final CaptionedImageCard card = (CaptionedImageCard) payload;
                targetv.handleCardClick(view.getContext(), card);
                break;
            }
            case 2: {
                final ShortNewsCardView targetv = (ShortNewsCardView) target;
                final ShortNewsCard card = (ShortNewsCard) payload;
                targetv.handleCardClick(view.getContext(), card);
                break;
            }
            case 3: {
                final TextAnnouncementCardView targetv = (TextAnnouncementCardView) target;
                final TextAnnouncementCard card = (TextAnnouncementCard) payload;
                targetv.handleCardClick(view.getContext(), card);
                break;
            }
            case 4: {
                final SubscriptionPlansView targetv = (SubscriptionPlansView) target;
                final Subscription sp = (Subscription) payload;

                // If a result listener is set, the choice is handed back instead of being shown in
                // place. The cast assumes that any such listener is a PlanResultListener. The
                // chosen subscription travels as the "selected_subscription" extra, and -1 is the
                // value of Activity.RESULT_OK.
                SubscriptionPlansView.ResultListener rl = targetv.resultListener;
                if (rl != null) {
                    PlanResultListener planResultListener = (PlanResultListener) rl;
                    Intent intent = new Intent().putExtra("selected_subscription", sp);
                    planResultListener.activity.finish(-1, intent);
                } else {
                    // Without a result listener, the choice is stored and every plan item is
                    // marked selected exactly when its plan id equals it. For example, choosing
                    // "b" among plans "a", "b" and "c" selects the second item and clears the
                    // other two.
                    String selected = sp.id;
                    targetv.selectedId = selected;

                    // planItems may be null, for example before any plans are shown. The selected
                    // id is still stored in that case.
                    if (targetv.planItems != null) {
                        for (SubscriptionPlansView.PlanItem item : targetv.planItems) {
                            targetv.setSelected(item, item.plan.id.equals(selected));
                        }
                    }
                }
                break;
            }
            case 5: {
                final ServiceSettingsController targetv = (ServiceSettingsController) target;
                SwitchCompat autoDl = (SwitchCompat) payload;
                // Flips the opt-out flag first, then sets the switch from the new value. The
                // switch therefore shows checked when the service is not opted out. For example,
                // opted-out true becomes false and the switch turns on.
                targetv.service.setOptedOut(!targetv.service.getOptedOut());
                autoDl.setChecked(!targetv.service.getOptedOut());
                // Runs only after the flag has changed.
                AppComponent2.getInstance().getServiceReachability().forceRefresh();
                break;
            }
            case 6: {
                final ServiceSettingsController targetv = (ServiceSettingsController) target;
                final UserBundleProduct ubp = (UserBundleProduct) payload;
                // Cancelling a bundle product asks for confirmation first. Only the yes button
                // hands the controller and the product to BundleCancelListener; the dialog itself
                // changes nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(targetv.getActivity(),
                        R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.bundle_product_cancel);
                builder.setPositiveButton(R.string.btn_yes,
                        new BundleCancelListener(targetv, ubp));
                builder.setNegativeButton(R.string.btn_no, DialogListeners.NO_ACTION);

                builder.show();
                break;
            }
            case 7: {
                final AccountsListController targetv = (AccountsListController) target;
                final Service service = (Service) payload;
                ((AccountsListController.AccountsHost) targetv.getParentController()).setSelectedService(service);
                break;
            }
            case 8: {
                final TrialHost targetv = (TrialHost) target;
                final View v = (View) payload;
                // The activity comes from the payload view's context, not from the clicked view's
                // context.
                Activity activity = ViewNavigator.findActivity(v.getContext());

                // Clears the earlier controller's disposables and drops it. After each click, only
                // the newest controller stays stored on the host.
                if (targetv.controller != null) {
                    targetv.controller.disposables.clear();
                    targetv.controller = null;
                }

                FensaTorController fensaTorController = new FensaTorController(activity);

                // Both callbacks refer back to the same host and differ only in the integer passed
                // to TrialAction.
                fensaTorController.purchaseSubscription = new TrialAction(targetv, 0);
                fensaTorController.trialSubscription = new TrialAction(targetv, 1);
                // Both callbacks are assigned before startTrial runs, and the controller is stored
                // on the host only after the trial has started.
                fensaTorController.startTrial();
                targetv.controller = fensaTorController;

                break;
            }
            case 9: {
                final FilterButtonsAdapter targetv = (FilterButtonsAdapter) target;
                final Filter filter = (Filter) payload;
                // The adapter's listener is optional, and without one a filter click is ignored.
                // When present, the listener receives both the filter and the clicked view.
                FilterButtonsAdapter.OnFilterClickListener listener = targetv.listener;

                if (listener != null) {
                    listener.onFilterClick(filter, view);
                }
                break;
            }
            case 10: {
                final IssueOpenHolder targetv = (IssueOpenHolder) target;
                final IssueItem item = (IssueItem) payload;
                // Marks the view as pressed before any notification, whether or not a listener is
                // set.
                view.setPressed(true);
                IssueOpenHolder.Listener listener = targetv.listener;
                if (listener != null) {
                    listener.onIssueClick(item);
                }
                break;
            }
            case 11: {
                final ArticleDetailsView targetv = (ArticleDetailsView) target;
                final Article article = (Article) payload;

                // The listener and the article's author are used without null checks. The section
                // is built from the author's creator name.
                targetv.listener.onSectionOpened(new HomeFeedSection(article.author.getCreatorName()));

                break;
            }
            case 12: {
                final ArticleDetailsView targetv = (ArticleDetailsView) target;
                final RelatedLink link = (RelatedLink) payload;
                // Launches the related link's href through the page controller holder, using the
                // details view's own context.
                targetv.pageControllerHolder.launchUrl(targetv.getContext(), link.href);
                break;
            }
            case 13: {
                final ArticleDetailsView targetv = (ArticleDetailsView) target;
                final String id = (String) payload;

                // With no follow state loaded, the click does nothing. Otherwise the current state
                // decides the request: a followed author gets "unfollow", and an author not
                // followed gets "follow".
                if (targetv.followState != null) {
                    if (targetv.followState.followedByCurrentUser) {
                        SocialProfileApi.fetchProfileResource(targetv.service, id, "unfollow")
                                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    } else {
                        SocialProfileApi.fetchProfileResource(targetv.service, id, "follow")
                                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }

                    // The local flag flips and the button redraws at once, without waiting for the
                    // request. Both its result and its errors go to empty consumers.
                    targetv.followState.followedByCurrentUser = !targetv.followState.followedByCurrentUser;
                    targetv.updateFollowButton();
                }

                break;
            }

            case 14: {
                final ArticleDetailsView targetv = (ArticleDetailsView) target;
                final ImageInfo info = (ImageInfo) payload;
                targetv.openLink(info);
                break;
            }
            case 15: {
                // The local variable shadows the field and holds it cast to InputMethodManager.
                final InputMethodManager target = (InputMethodManager) this.target;
                final EditText editText = (EditText) payload;

                // The manager may be null, and then the keyboard is left as it is. The field is
                // still emptied and loses focus either way.
                if (target != null) {
                    target.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                editText.setText("");
                editText.clearFocus();
                break;
            }
            case 16: {
                final FlowHolder.Callback callback = (FlowHolder.Callback) target;
                final String text = (String) payload;
                // A null callback means the text is dropped. Otherwise the callback receives the
                // string unchanged.
                if (callback != null) {
                    callback.onText(text);
                }
                break;
            }
            case 17: {
                final FlowBlockListView targetv = (FlowBlockListView) this.target;
                final NativeSmartFlow articleFlow = (NativeSmartFlow) payload;

                // Prefers the flow's dialog router. When the flow has none, it falls back to the
                // router found from the list view's context.
                com.bluelinelabs.conductor.Router router = articleFlow.dialogRouter;
                if (router == null) {
                    router = ViewNavigator.findRouterOrNull(targetv.getContext());
                }

                AppComponent2.getInstance().getViewNavigator().openFallbackController(router, false);
                break;
            }

            case 18: {
                final ChannelHeaderViewHolder targetv = (ChannelHeaderViewHolder) target;

                FlowListener flowListener = (FlowListener) payload;
                // Binding uses the holder's item view context rather than the clicked view's
                // context.
                targetv.bindFlow(targetv.itemView.getContext(), flowListener);
                break;
            }
            case 19: {
                final NewspaperListView.Adapter targetv = (NewspaperListView.Adapter) target;
                final ClickableViewHolder holder = (ClickableViewHolder) payload;

                NewspaperInfo newspaperInfo = new NewspaperInfo();
                // The position is read when the click happens, not when the listener was built, so
                // it follows the item after the list moves. getAdapterPosition returns
                // RecyclerView.NO_POSITION, which is -1, when the holder has no current position.
                // The click is then dropped before items is indexed.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    break;
                }
                CatalogItem ci = targetv.items.get(position);

                // Only the product id and the title are copied into the NewspaperInfo. The outer
                // view's listener is optional, and without one nothing opens.
                newspaperInfo.productId = ci.productId;
                newspaperInfo.title = ci.title;

                FlowListener listener = targetv.outer.listener;
                if (listener != null) {
                    listener.openNewspaper(newspaperInfo, true);
                }
                break;
            }
            case 20: {
                final RelatedStoriesView.StoryClick storyClick = (RelatedStoriesView.StoryClick) target;
                final Article article = (Article) payload;

                // The clicked view is passed along with the article.
                storyClick.onStoryClick(article, view);
                break;
            }

            case 21: {
                final SocialNetworksView targetv = (SocialNetworksView) target;
                final Uri url = (Uri) payload;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(url);
                // Catching Exception, not only ActivityNotFoundException, means that any failure
                // to start the activity leaves the click without effect.
                try {
                    targetv.getContext().startActivity(intent);
                } catch (Exception e) {
                    // ignored: the link cannot be opened
                }
                break;
            }
            case 22: {
                final CollectionsCardView.Holder targetv = (CollectionsCardView.Holder) target;
                final String text = (String) payload;

                // Hides the icon and replaces the text with the payload parsed as HTML, so the
                // string may carry markup. It uses the one-argument fromHtml form.
                targetv.icon.setVisibility(View.GONE);
                targetv.text.setText(Html.fromHtml(text));
                break;
            }
            case 23: {
                final SearchHotSpotHolder targetv = (SearchHotSpotHolder) target;
                final HotSpotInfo info = (HotSpotInfo) payload;
                Objects.requireNonNull(targetv.content);
                break;
            }

            case 25: {
                final SearchResultHolder targetv = (SearchResultHolder) target;
                final CatalogItem item = (CatalogItem) payload;
                // The search host is dismissed and the click is tracked under "title" at once,
                // before the newspaper fetch begins. The item is opened later by OpenItemConsumer,
                // once the fetch succeeds.
                SearchPresenter presenter = targetv.presenter;
                presenter.host.dismiss();
                AppComponent2.getInstance().analyticsTracker.trackSearchDropdownClick(
                        ViewNavigator.findActivity(presenter.getContext()), "title", item.getDisplayTitle());
                Single single = AppComponent2.getInstance().getFilterRepository().fetchNewspaper(item.productId)
                        .observeOn(AndroidSchedulers.mainThread());
                OpenItemConsumer onSuccess = new OpenItemConsumer(presenter, item);
                Consumer onError = Functions.ON_ERROR_MISSING;
                single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
                break;
            }

            case 26: {
                final BaseTweetView targetv = (BaseTweetView) target;
                final Tweet tweet = (Tweet) payload;
                // A link-click listener set on the tweet view takes over the author's profile
                // permalink. Without one, the permalink is opened through ACTION_VIEW.
                TweetLinkClickListener actionHandler = targetv.tweetLinkClickListener;
                if (actionHandler != null) {
                    actionHandler.onLinkClick(tweet, TweetUtils.getProfilePermalink(tweet.user.screenName));
                } else {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(TweetUtils.getProfilePermalink(tweet.user.screenName)));
                    // An error is logged only when no activity could take the intent and the SDK
                    // logger allows the error level for the "TweetUi" tag.
                    if (!MiscUtilsKt.startActivityIfResolvable(targetv.getContext(), intent) &&
                            Twitter.getLogger().isLoggable("TweetUi", Log.ERROR)) {
                        Log.e("TweetUi", "Activity cannot be found to open URL", null);
                    }
                }
                break;
            }

            case 27: {
                final BaseTweetView targetv = (BaseTweetView) target;
                final String linkUrl = (String) payload;

                // Unlike kind 26, there is no listener hook and no logging here. The result of
                // startActivityIfResolvable is ignored, so an unresolvable URL leaves the click
                // without effect.
                final Uri uri = Uri.parse(linkUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MiscUtilsKt.startActivityIfResolvable(targetv.getContext(), intent);
                break;
            }
        }
    }

    /**
     * Kind 15: hides the keyboard for the field, then empties it and clears its focus.
     */
    public ViewClickListener(InputMethodManager target, EditText payload) {
        this.kind = 15;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 0: the banner card is handled by its own view.
     */
    public ViewClickListener(BannerImageCardView target, BannerImageCard payload) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 1: the captioned card is handled by its own view.
     */
    public ViewClickListener(CaptionedImageCardView target, CaptionedImageCard payload) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 2: the short news card is handled by its own view.
     */
    public ViewClickListener(ShortNewsCardView target, ShortNewsCard payload) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 3: the text announcement card is handled by its own view.
     */
    public ViewClickListener(TextAnnouncementCardView target, TextAnnouncementCard payload) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 4: either returns the subscription through the result listener or marks it selected in
     * the list.
     */
    public ViewClickListener(SubscriptionPlansView target, Subscription payload) {
        this.kind = 4;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 11: opens a feed section named after the article's author.
     */
    public ViewClickListener(ArticleDetailsView target, Article payload) {
        this.kind = 11;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 14: the image info is passed to the view's openLink.
     */
    public ViewClickListener(ArticleDetailsView target, ImageInfo payload) {
        this.kind = 14;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 12: opens the related link's href.
     */
    public ViewClickListener(ArticleDetailsView target, RelatedLink payload) {
        this.kind = 12;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 13: the String is a profile id that the follow and unfollow requests use.
     */
    public ViewClickListener(ArticleDetailsView target, String payload) {
        this.kind = 13;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 17: opens the fallback controller on the flow's router, or on the router found from the
     * list view's context.
     */
    public ViewClickListener(FlowBlockListView target, NativeSmartFlow payload) {
        this.kind = 17;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 19: the catalog item is chosen by the holder's position at click time.
     */
    public ViewClickListener(NewspaperListView.Adapter target, ClickableViewHolder payload) {
        this.kind = 19;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 20: hands the article and the clicked view to the story callback.
     */
    public ViewClickListener(RelatedStoriesView.StoryClick target, Article payload) {
        this.kind = 20;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 21: views the URI in another activity and ignores any failure.
     */
    public ViewClickListener(SocialNetworksView target, Uri payload) {
        this.kind = 21;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 23 is built from a search hot spot holder and its hot spot info.
     */
    public ViewClickListener(SearchHotSpotHolder target, HotSpotInfo payload) {
        this.kind = 23;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 25: a search result click that dismisses the search, tracks the click, and opens the
     * catalog item after fetching it.
     */
    public ViewClickListener(SearchResultHolder target, CatalogItem payload) {
        this.kind = 25;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 26: opens the profile of the tweet's author.
     */
    public ViewClickListener(BaseTweetView target, Tweet payload) {
        this.kind = 26;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 16: the String goes to the callback unchanged.
     */
    public ViewClickListener(FlowHolder.Callback target, String payload) {
        this.kind = 16;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 5: the switch mirrors the service's opt-out flag after each toggle.
     */
    public ViewClickListener(ServiceSettingsController target, SwitchCompat payload) {
        this.kind = 5;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 6: asks for confirmation before the bundle product is cancelled.
     */
    public ViewClickListener(ServiceSettingsController target, UserBundleProduct payload) {
        this.kind = 6;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 7: makes the service the host's selected service.
     */
    public ViewClickListener(AccountsListController target, Service payload) {
        this.kind = 7;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 9: reports the filter to the adapter's listener, if one is set.
     */
    public ViewClickListener(FilterButtonsAdapter target, Filter payload) {
        this.kind = 9;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 10: reports the issue to the holder's listener, if one is set.
     */
    public ViewClickListener(IssueOpenHolder target, IssueItem payload) {
        this.kind = 10;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 18: rebinds the channel header with the listener.
     */
    public ViewClickListener(ChannelHeaderViewHolder target, FlowListener payload) {
        this.kind = 18;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 8: the View payload supplies the context from which the activity is found.
     */
    public ViewClickListener(TrialHost target, View payload) {
        this.kind = 8;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 22: the String is HTML text that replaces the holder's icon and text.
     */
    public ViewClickListener(CollectionsCardView.Holder target, String payload) {
        this.kind = 22;
        this.target = target;
        this.payload = payload;
    }
}
