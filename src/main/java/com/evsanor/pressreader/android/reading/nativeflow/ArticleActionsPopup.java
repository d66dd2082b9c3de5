/*
 * Builds and shows a popup menu of article or page actions, choosing each entry from the
 * ActionsConfig feature switches and the current network state. showMenu(View) records an anchor
 * and the long showMenu builds the list, places the popup, and starts background requests whose
 * subscriptions go into disposables. The same window can swap its menu for a comments thread, and
 * its callbacks reach the ImageLoader set through showPreview. When login is needed, a deferred
 * action is stored in bus under ServicePair.class, and onActivityResult removes it if the login
 * for request 20004 is cancelled.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import app.article.Article;
import app.article.Issue;
import app.di.ProviderGraph;
import app.di.AppComponent2;
import app.api.EventConsumer;
import app.events.ServicePair;
import app.service.NetworkUtils;
import app.service.ServiceReachabilityManager;
import popup.BasePopupWindow;
import app.article4.ActionsConfig;
import app.article4.ArticleActions;
import app.analytics.DimensionUtils;
import app.analytics4.ResponseMappers;
import app.newspaper.ActionClickListener;
import app.newspaper.ActionMenuListener;
import app.nav.ViewNavigator;
import app.settings2.AppConfig;
import links.LinkUtils;
import share.ArticleShareHelper;
import opinion.Opinion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.text.links.UrlConverter;

import app.images.ImageLoader;

import collection.CollectionsHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import pagesets.IdEntry;
import app.pageset.PageSet;
import app.content.BookmarkHelper;

import app.bus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import selection.ArticleSelection;

import app.menu.MenuListAdapter;
import app.menu.MenuItem2;
import menu.SaveMenuItem;

import messaging.Bus;

import android.view.ContextThemeWrapper;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import safe.SafeSingle;

import io.reactivex.disposables.CompositeDisposable;

import dialogs.ItemsDialog;

import selector.ItemsSelector;

import builders.MenuItemsBuilder;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;

import callbacks.ItemCallback;

import pending.CollectionCallback;

import app.articledetails.PostEventAction;
import app.articledetails.SingleIntSet;
import app.articledetails.DismissAndRemoveAction;
import app.articledetails.ShowDialogItemListener;
import app.articledetails.SaveAdvertisementListener;
import app.articledetails.DeletePostListener;
import app.articledetails.InfoDialogListener;
import app.articledetails.PageSetContextCallback;
import app.articledetails.ArticleMenuActionOne;
import app.articledetails.ArticleMenuActionTwo;
import app.articledetails.ArticleMenuActionThree;
import app.articledetails.FlowIntSet;
import app.articledetails.ArticleOpenTask;
import app.articledetails.ToolsClickListener;
import app.articledetails.PopupDismissListener;
import app.articledetails.CollectionsCallback;
import app.articledetails.ResultCallback;
import handlers.SaveArticleCallback;

public class ArticleActionsPopup extends BasePopupWindow implements ArticleActions, ServiceReachabilityManager.ReachableListener {

	public static final int DEFAULT_FLAGS = 0;
	/**
	 * Resource lookups, activity lookups and child views all use this wrapper with the
	 * Theme_Pressreader style; the superclass gets its own wrapper with the same theme.
	 */
	public final ContextThemeWrapper themedContext;
	/**
	 * Holds the subscriptions started by showMenu and showCollectionDialog: collection loads, the
	 * social request and direct bookmarking.
	 */
	public CompositeDisposable disposables;
	/**
	 * The bookmark entry from the latest showMenu call with bookmarks enabled; each such call
	 * replaces it.
	 */
	public SaveMenuItem saveMenuItem;
	/**
	 * Set only by showMenu(View); when non-null the menu opens at this view's screen position
	 * instead of at the page offsets.
	 */
	public View anchorView;
	public CollectionsHelper provider;
	public Service service;
	public AppConfig config;
	/**
	 * Set by showPreview and cleared by dismiss2; the comments callbacks and the lone-settings
	 * shortcut call it directly, so showPreview must run before them.
	 */
	public ImageLoader listener;
	/**
	 * Keyed by ServicePair.class to hold the action waiting on a login; a later put under the same
	 * key stands in place of an earlier one.
	 */
	public final Bus bus = new Bus(15);
	public ActionsConfig features;
	/**
	 * Rebuilt by loadCollections; showCollectionDialog falls back to these ids when the page set
	 * has no entries.
	 */
	public List<IdEntry> collections;
	/**
	 * Passed as-is to ItemsDialog and ItemsSelector in showCollectionDialog.
	 */
	public JsonElement json;
	public SimpleDateFormat dateFormat;
	public Issue issue;
	public SmartFlowView.SmartFlowMode smartFlow;

	public ArticleActionsPopup(Context context, SmartFlowView.SmartFlowMode smartFlow,
	                           Issue issue, Service service, ActionsConfig config) {
		super(new ContextThemeWrapper(context, R.style.Theme_Pressreader));
		ProviderGraph component = (ProviderGraph) AppComponent2.getInstance().appComponent;
		this.provider = component.collectionsHelperProvider.get();
		this.config = component.settingsProvider.get();
		// Here config is the ActionsConfig parameter, which shadows the AppConfig field set just
		// above; a null argument gives a default ActionsConfig built from service.
		this.features = config == null ? new ActionsConfig(service) : config;
		this.service = service;
		this.themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader);
		this.issue = issue;
		this.dateFormat = new SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault());
		this.smartFlow = smartFlow;
		this.disposables = new CompositeDisposable();
		// Outside-touchable plus focusable lets a tap outside the window or the back key dismiss
		// the popup.
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setOnDismissListener(new PopupDismissListener(this));
		// Every ServicePair event from the global bus reaches ResultCallback on the main thread,
		// from construction on.
		EventBus.INSTANCE.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback(this, 1));
	}

	/**
	 * Duplicate ids collapse into one element; an empty collection gives an empty set. The set is
	 * presized to the input count.
	 */
	public final Set<String> collectIds(Collection<IdEntry> ids) {
		HashSet<String> result = new HashSet<>(ids.size());
		for (IdEntry id : ids)
			result.add(id.id);
		return result;
	}

	@Override
	public void accept(Object o1) throws Exception {
		List o = (List) o1;
	}

	@Override
	public void setSearchQuery(String query) {
		throw new RuntimeException("User Html based SmartPopup implementation");
	}

	@Override
	public void openArticle(Article article, PageSet currentPageSet, int page, int pageCount, String term,
	                        int result) {
		// Article menu with listening and sharing on and settings off; page and pageCount become
		// the x and y offsets used when there is no anchor, and result is passed as the column
		// count.
		showMenu(article, currentPageSet, true, false, true, page, pageCount, result, true);
	}

	@Override
	public void dismiss2() {
		this.listener = null;
	}

	@Override
	public void showPreview(ImageLoader listener) {
		this.listener = listener;
	}

	@Override
	public void shareArticle(final Article article, final String term) {
		// The menu's Comments item shows the thread in the menu's place; a popup that shows takes no new content.
		dismiss();
		// The thread view gets a light theme with a dark action bar layered over the popup's
		// theme.
		final CommentsThreadView view = new CommentsThreadView(
				new ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null);
		setContentView(view);
		// Link and opinion clicks dismiss the popup before handing off, but an article click keeps
		// it open while the listener shows the article.
		view.setListener(new CommentsThreadView.CommentsListener() {

			@Override
			public void dismiss() {
				ArticleActionsPopup.this.dismiss();
			}

			@Override
			public void onArticleClicked(Article article) {
				ArticleActionsPopup.this.listener.showArticle(article.getDisplayTitle(), article.columns);
			}

			@Override
			public void onLinkClicked(String url) {
				ArticleActionsPopup.this.dismiss();
				ArticleActionsPopup.this.listener.openLink(UrlConverter.convert(url));
			}

			@Override
			public void onOpinionClicked(Opinion opinion) {
				ArticleActionsPopup.this.dismiss();
				ArticleActionsPopup.this.listener.showOpinion(opinion);
			}

			@Override
			public void onLoginRequired() {
				AppComponent2.getInstance().getViewNavigator().showLogin(themedContext);
			}

			@Override
			public void onCommentSubmitted(String comment) {
				// A submitted comment goes back to the same thread view, which posts it.
				view.postComment(comment);
			}
		});
		if (DimensionUtils.isTablet()) {
			// The width comes from getPopupWidth, so it never exceeds the smaller screen side.
			this.setWidth(this.getPopupWidth());
			// Tablets get a capped width and wrapped
			// height; phones get a full-screen popup.
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The thread is centered over the activity's content root with no offset.
		showAtLocation((View) ViewNavigator.findActivity(themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
		// The thread is bound only after the popup is shown, using the same service, article and
		// term.
		view.bind(service, article, term);
		AppComponent2.getInstance().analyticsTracker.trackCommentsScreen(ViewNavigator.findActivity(themedContext), article);
	}

	/**
	 * Takes the smaller screen side, capped at 700 dp. On a 1200×1920 px screen where dpToPx(700)
	 * is 1400 px, the result is min(1200, 1400) = 1200.
	 */
	public final int getPopupWidth() {
		final Point size = DimensionUtils.getScreenSize(themedContext);
		return Math.min(Math.min(size.x, size.y), DimensionUtils.dpToPx(500 + 200));
	}

	@Override
	public ActionsConfig getConfig() {
		return features;
	}

	@Override
	public void setActions(int currentPage, int numPages, String currentPublicationId, int numColumns,
	                       boolean showSettings, boolean allowShare, boolean enableCollections) {
		// Page-level menu with no article or page set: only entries that do not need an article
		// can appear. Page and page count serve as placement offsets, and numColumns as the column
		// count.
		showMenu(null, null, true, showSettings, allowShare, currentPage, numPages, numColumns,
				enableCollections);
	}

	/**
	 * The JsonElement parameter shadows the collections field, so the list is reached through
	 * this.collections. Names come from the {id, name} objects in the second argument, and a later
	 * duplicate id overwrites an earlier name. Each object in the first argument becomes an
	 * IdEntry named by that lookup. If the name list maps "a" to "News", an entry with id "a" is
	 * named News and an entry with id "b" gets a null name.
	 */
	public final void loadCollections(JsonArray json, JsonElement collections) {
		final JsonArray array = collections.getAsJsonArray();
		HashMap<String, String> names = new HashMap<>();
		for (int i = 0; i < array.size(); i++) {
			final JsonObject o = array.get(i).getAsJsonObject();
			names.put(o.get("id").getAsString(), o.get("name").getAsString());
		}
		// An existing list is cleared in place rather than replaced, so code already holding it
		// sees the new entries.
		if (this.collections == null)
			this.collections = new ArrayList<>();
		else
			this.collections.clear();
		for (int i = 0; i < json.size(); i++) {
			IdEntry entry = new IdEntry(json.get(i).getAsJsonObject());
			entry.name = names.get(entry.id);
			this.collections.add(entry);
		}
	}

	@Override
	public void showMenu(View anchor) {
		// Only records the anchor; it must be called before the long showMenu for the menu to open
		// at the anchor.
		this.anchorView = anchor;
	}

	public final void onSaveRequested(ArticleSelection selection) {
		PageSet pageSet = selection.pageSet;
		Article article = selection.article;
		Set ids = selection.ids;
		// Three outcomes: a registered user's page set is opened as a page set, and a linkable
		// service opens the article set using the article's issue, or the popup's issue when there
		// is no article. Otherwise the request is parked in bus and the login screen is shown.
		if (pageSet != null && pageSet.service != null && pageSet.service.isRegisteredUser())
			ArticleShareHelper.openPageSet(ViewNavigator.findActivity(themedContext), pageSet);
		else if (LinkUtils.isLinkable(service)) {
			Issue issue = (article != null) ? article.issue : this.issue;
			ArticleShareHelper.openArticleSet(ViewNavigator.findActivity(themedContext), service, article, issue, ids);
		} else {
			bus.put(ServicePair.class, new ItemCallback(this, selection));
			AppComponent2.getInstance().getViewNavigator().showLogin(themedContext);
		}
	}

	/**
	 * Entries are added in a fixed order, each guarded by its feature switch and, where needed, an
	 * article. The popup is then sized and shown, and finally the social data request is sent.
	 * Nothing is shown when the activity is gone or finishing.
	 */
	public final void showMenu(Article article, final PageSet pageSet, boolean showListening, boolean showSettings,
	                      boolean allowShare, final int page, int pagesCount, final int columnsCount, boolean enableCollections) {
		final Activity activity = ViewNavigator.findActivity(themedContext);
		if (activity == null || activity.isFinishing())
			return;
		final Resources resources = themedContext.getResources();
		final List<MenuItem2> items = new ArrayList<MenuItem2>();

		if (article != null) {
			// Load the article's collections online, or the cached collections when offline
			if (NetworkUtils.isNetworkConnected()) {
				// Both requests run together and CollectionsCallback combines them. The result
				// arrives later on the main thread, after this method has already shown the menu,
				// and MenuItemsBuilder receives the same items list.
				disposables.add(
						new SafeSingle<>(Single.zip(provider.fetchItems(service, article.id), provider.fetchAll(service),
								new CollectionsCallback(this, 0)))
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new MenuItemsBuilder(this, article, items, resources))
				);
			} else if (CollectionsHelper.getFlag("collections_cache", 0L)) {
				// Errors are dropped by the empty consumer; the observer is kept in disposables
				// like the online request.
				ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultCallback(this, 0), Functions.emptyConsumer());
				provider.fetchAll(service).subscribe(observer);
				disposables.add(observer);
			}
		}
		if (features.pageViewing && article != null) {
			final MenuItem2 pageViewItem = new MenuItem2(0, R.drawable.ic_pageview, resources.getString(R.string.page_view), null, new ArticleMenuActionOne(this, article));
			// Page view works offline only if the article's issue is already in the local library.
			pageViewItem.enabled = NetworkUtils.isNetworkConnected() || (article.issue != null && AppComponent2.getInstance().getLibraryProvider().getItem(article.issue.getId()) != null);
			items.add(pageViewItem);
		}
		if (features.textViewing && article != null) {
			items.add(new MenuItem2(0, R.drawable.ic_textview, resources.getString(R.string.text_view), null,
					new ArticleMenuActionTwo(this, article)));
		}
		if (features.translation && article != null && article.issue != null) {
			final MenuItem2 translateItem = new MenuItem2(0,
					R.drawable.ic_translate_black_24dp, themedContext.getString(R.string.translate), null,
					new ArticleMenuActionThree(this, article));
			translateItem.chevronVisible = true;
			translateItem.enabled = NetworkUtils.isNetworkConnected();
			items.add(translateItem);
		}
		if (features.commenting && article != null) {
			final MenuItem2 commentItem = new MenuItem2(0, R.drawable.ic_comment,
					resources.getString(R.string.comments), null, new PostEventAction(this, article));
			commentItem.chevronVisible = true;
			// Comments stay disabled for preview-only articles, as well as offline.
			commentItem.enabled = !article.isPreviewOnly() && NetworkUtils.isNetworkConnected();
			items.add(commentItem);
		}
		if (features.bookmarks && article != null) {
			final SaveMenuItem saveItem = new SaveMenuItem(0, R.drawable.ic_bookmark, resources.getString(R.string.save_to_collection), "",
					new ArticleOpenTask(this, article, pageSet, new FlowIntSet(this, columnsCount)));
			saveMenuItem = saveItem;
			// The item starts as saved when the article already has selected ids.
			saveItem.setSaved(article.hasSelectedIds());
			saveItem.chevronVisible = true;
			saveItem.enabled = NetworkUtils.isNetworkConnected();
			items.add(saveItem);
		}
		// Listening needs no article here, only the feature switch and the caller's flag.
		if (features.listening && showListening) {
			MenuItem2 item = new MenuItem2(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null, new ActionMenuListener(this, article));
			// With local text-to-speech the entry has no chevron and stays enabled offline;
			// otherwise it needs the network.
			item.chevronVisible = !AppComponent2.getInstance().getUserSettings().isUseLocalTts();
			item.enabled = NetworkUtils.isNetworkConnected() || AppComponent2.getInstance().getUserSettings().isUseLocalTts();
			items.add(item);
		}
		// Without an article, sharing appears only when bookmark page sets are enabled in the
		// feature flags.
		if (features.generalSharing && allowShare && (article != null || config.getFeatureFlags().isBookmarksPageSetsEnabled())) {
			final MenuItem2 shareItem = new MenuItem2(0, R.drawable.ic_share_black_24dp, resources.getString(R.string.btn_share), new DismissAndRemoveAction(this, article, pageSet, new SingleIntSet(this, columnsCount)));
			shareItem.chevronVisible = true;
			shareItem.enabled = NetworkUtils.isNetworkConnected();
			items.add(shareItem);
		}
		if (features.copying && article != null) {
			items.add(new MenuItem2(0, R.drawable.ic_copy, resources.getString(R.string.menu_copy), null,
					new ShowDialogItemListener(this, article)));
		}
		// The edit and delete entries depend only on managePost, with no article check, and both
		// need the network.
		if (features.managePost) {
			MenuItem2 post = new MenuItem2(0, R.drawable.ic_edit_black_24dp,
					resources.getString(R.string.edit), null, new SaveAdvertisementListener(this, article));
			post.chevronVisible = true;
			post.enabled = NetworkUtils.isNetworkConnected();
			items.add(post);
		}
		if (features.managePost) {
			MenuItem2 deletePost = new MenuItem2(0, R.drawable.ic_delete_black_24dp, resources.getString(R.string.btn_delete), null, new DeletePostListener(this, article));
			deletePost.chevronVisible = true;
			deletePost.enabled = NetworkUtils.isNetworkConnected();
			items.add(deletePost);
		}
		if (features.printing && article != null) {
			items.add(new MenuItem2(0, R.drawable.am_font, resources.getString(R.string.btn_font_size), null,
					new InfoDialogListener(this)));
		}
		if (article != null && features.voteEnabled) {
			items.add(new ArticleVoteItem(article));
		}

		if (showSettings) {
			items.add(new MenuItem2(0, R.drawable.ic_settings_black_24dp, resources.getString(R.string.main_settings), null, new ActionClickListener(this)));
		}
		final Activity activity1 = ViewNavigator.findActivity(themedContext);
		// The popup still opens with an empty list when bookmarks and bookmark page sets are both
		// on, because the page-set view below has its own content.
		if (activity1 != null && !activity1.isFinishing() && (items.isEmpty() != true ||
				(features.bookmarks && config.getFeatureFlags().isBookmarksPageSetsEnabled()))) {
			// A lone settings entry opens the settings directly instead of a menu
			if (items.size() == 1 && items.get(0).iconRes == R.drawable.ic_settings_black_24dp) {
				// This path needs showPreview to have set listener.
				listener.openSettings();
			} else {
				// A page-level menu with bookmark page sets uses the page-set view, which holds
				// the items. Its collections option is on only when the caller enabled collections
				// and the bookmarks dialog flag is set.
				if (article == null && features.bookmarks && config.getFeatureFlags().isBookmarksPageSetsEnabled()) {
					final CreatePageSetContextView view = new CreatePageSetContextView(themedContext, items, this.issue,
							columnsCount, pageSet, new PageSetContextCallback(this), service,
							enableCollections && config.getFeatureFlags().isBookmarksDialogEnabled());
					this.setContentView(view);
				} else {

					final ListView listView = new ListView(themedContext);
					listView.setAdapter(new MenuListAdapter(themedContext, items));
					this.setContentView(listView);
				}
				final int width = DimensionUtils.dpToPx(270);
				this.setWidth(width);
				// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the number of
				// entries.
				this.setHeight(-2);
				if (anchorView != null) {
					int[] location = new int[2];
					anchorView.getLocationOnScreen(location);
					// The popup's top-start corner is placed at the anchor's on-screen
					// coordinates.
					showAtLocation(anchorView, Gravity.TOP | Gravity.START, location[0], location[1]);
				} else
					showAtLocation((View) ViewNavigator.findActivity(themedContext).findViewById(android.R.id.content), 0,
							page - width / 2, pagesCount);
			}

		}

		// The votes request runs only online and only for an article. A null id is sent as an
		// empty string, success goes to EventConsumer, and both subscribe handlers are empty, so
		// failures are ignored.
		if (article != null && NetworkUtils.isNetworkConnected()) {
			// Request the article's social data
			String articleId = article.id;
			ApiRequest request = new ApiRequest(service, "social/get");
			request.uriBuilder.appendQueryParameter("id", articleId == null ? "" : articleId);
			Single response = request.execute().map(ResponseMappers.VOTES);
			disposables.add(new SingleDoOnSuccess<>(response, new EventConsumer(articleId, 0)).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned image URI is attached only while the comments thread is the popup's content.
		if (requestCode == 30001 && data != null && data.getData() != null) {
			if (getContentView() instanceof CommentsThreadView) {
				BaseCommentsThreadView view = (CommentsThreadView) getContentView();
				view.inputView.attachImage(data.getData());
			}
		} else if (requestCode == 20004 && resultCode == Activity.RESULT_CANCELED) {
			((Map) bus.map).remove(ServicePair.class);
		}
	}

	@Override
	public void hideMenu() {
	}

	/**
	 * Allowed for a registered user's page set or a bookmarkable or linkable service; otherwise
	 * the request is parked and login opens for result 20004. With the bookmarks dialog flag off,
	 * the article is bookmarked directly, and nothing happens when there is no article.
	 */
	public void showCollectionDialog(Article article, Set<Integer> ids, PageSet pageSet) {
		if ((pageSet != null && pageSet.service != null && pageSet.service.isRegisteredUser()) || (
				BookmarkHelper.isBookmarkable(service) || LinkUtils.isLinkable(service))) {
			if (!config.getFeatureFlags().isBookmarksDialogEnabled()) {
				if (article != null) {
					disposables.add(BookmarkHelper.setBookmarked(service, article, new SaveArticleCallback(article)).subscribe());
				}
				return;
			}
			// Preselected ids come from the page set's entries, else from loaded collections, else
			// stay null.
			Set<String> x = null;
			Set<IdEntry> entries = pageSet != null ? pageSet.entries : null;
			if (entries != null)
				x = collectIds(entries);
			else if (this.collections != null)
				x = collectIds(collections);

			Dialog dialog;
			if (article != null) {
				dialog = new ItemsDialog(themedContext, service, json, article.selectedIds, article);
			} else {
				ItemsDialog itemsDialog;
				dialog = itemsDialog = new ItemsDialog(themedContext, service, x);
				// ids must be non-null on this path; the selector gets its own copy of the set.
				itemsDialog.selector = new ItemsSelector(service, issue, new HashSet<Integer>(ids), pageSet, json, x);
			}
			dialog.show();
		} else {
			// The parked action stays in bus until the ServicePair flow consumes it or a cancelled
			// login for 20004 removes it.
			bus.put(ServicePair.class, new CollectionCallback(this, article, ids, pageSet));
			AppComponent2.getInstance().getViewNavigator().showLoginForResult(themedContext, 20004);
		}
	}

	public class ArticleVoteItem extends MenuItem2 {
		/** The popup the item belongs to (its subscriptions hold the vote requests). */
		public final ArticleActionsPopup outer = ArticleActionsPopup.this;

		/**
		 * A vote control drawn from the article_vote_control layout instead of the standard row,
		 * with clicks handled by ToolsClickListener for this article.
		 */
		public ArticleVoteItem(Article article) {
			id = 0;
			layoutId = R.layout.article_vote_control;
			clickListener = new ToolsClickListener(this, article);
		}
	}
}
