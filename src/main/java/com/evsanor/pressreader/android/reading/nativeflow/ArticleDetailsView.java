/*
 * Displays a single article inside a scrolling Android view and keeps it in step with the reader's
 * access rights. bindArticle resets per-article state, loads the cover image, and wires up the
 * author, comments, votes, continuation and stats. It then runs populateHeader, populateContent
 * and updateButtons in that order. needsSignIn and shouldHideContent combine AppConfig feed
 * settings with contentState, a four-part Resource of profile, bundle products, bundles and
 * subscription state. Together they cut the text to its first paragraph and pick which controls
 * are visible. RxJava streams are forwarded into LiveData observed on the host lifecycle, and four
 * CompositeDisposables, all cleared by release, group the subscriptions by purpose.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bluelinelabs.conductor.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowController;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import opinion.Opinion;
import ads.AdItem;
import ads.HubLocation;
import ads.HubPosition;
import app.ads.AdProvider;
import api.ArticleDetailsApi;
import api.ProfileMappers;
import app.article.Article;
import app.article.Article2;
import app.article.ArticleIssue;
import app.article.Issue;
import app.article.RelatedLink;
import app.article.Author;
import app.article.ImageArticle;
import app.article.ImageInfo;
import app.article.RectParser;
import app.article.LinkRelation;
import app.article.TextBlock;
import app.articledetails.ArticleDetailsClickListener;
import app.articledetails.ArticleDetailsObserver;
import app.articledetails.ArticleDrawableTarget;
import app.articledetails.ArticleErrorHandler;
import app.articledetails.ArticleImageListener;
import articledetails.ArticleReadableFilter;
import app.articledetails.DismissHandler;
import articledetails.ImageClickListener;
import articledetails.InlineAdCallback;
import articledetails.InlineAdClickHandler;
import app.articledetails.IssuesResponseCallback;
import app.articledetails.LiveDataForwarder;
import app.articledetails.MergeResultsFunction;
import articledetails.SourceLogoTarget;
import app.articledetails.ArticleSectionClickListener;
import app.articledetails.TranslatedArticleView;
import app.bundles2.UserBundleProduct;
import app.bus.EventBus;
import callbacks.ArticleDetailsLoadedCallback;
import app.clicks.ViewClickListener;
import app.service.AuthPresenter;
import common.Features;
import common.NetworkStatus;
import app.service.Resource;
import app.service.SubscriptionState;
import common.UserNotification;
import app.settings2.AppConfig;
import coordinator.ToolbarCoordinator;
import app.analytics.DimensionUtils;
import app.odyssey.Odyssey;
import app.events.NamedValue;
import app.events.ServicePair;
import gallery.GalleryAdapter;
import graphics.BitmapUtils;
import imageurls.ImageUrlBuilder;
import images.ArticleImageUtils;
import imaging.ImageLoadHelper;
import app.di.ProviderFactory;
import app.di.ProviderGraph;
import app.di.AppComponent2;
import app.analytics4.ArticleEventAction;
import app.analytics4.ResponseMappers;
import app.nav.ViewNavigator;
import parallax.ParallaxListener;
import purchase.PurchaseSuccessListener;
import readingmap.ReadingMap;
import clientinfo.AnalyticsClientInfo;
import repository.ResourceErrorConsumer;
import repository.ResourceSuccessConsumer;
import app.interests.ServiceSubscriptionManager;
import app.interests.UserStateCache;
import app.handlers.ErrorLogger;
import resource.ResourceExtensions;
import resource.TranslationLoadedCallback;
import app.list.ArticleTouchListener;
import scroll.ScrollCoordinator;
import app.catalog5.ServiceProvider;
import app.profile.SocialProfile;
import app.profile.UserProfile;
import app.bundles.BundleManager;
import styles.TextStyles;
import app.preview.ArticlePreviewLayoutManager;
import styling.TextStyler;
import styling.VoteController;
import tasks.CoverImageUpdater;
import app.article3.ArticleViewHelper;
import app.article3.HomeFeedSectionViewHolder.SectionStyles;
import readingmap.ReadingMapHelper;
import transform.CoverCropTransformation;
import app.translation.Translator;
import tuples.Quad;

/**
 * The article view itself, which also receives translation results through TranslatedArticleView.
 * Most state is per-article: bindArticle overwrites it each time, so one instance can show a
 * sequence of articles as long as release or a new bind runs between them.
 */
public class ArticleDetailsView extends ArticleLayoutBase implements TranslatedArticleView {
    /**
     * A shared static drawable; a colour change on it would reach every view that uses it.
     */
    public static final ColorDrawable BACKGROUND_DRAWABLE;
    /**
     * Passed to setImageTint by updateHashtagAndLayout, so it is the colour drawn over the cover
     * image whenever the title sits below the image.
     */
    public static final ColorDrawable SCRIM_DRAWABLE;
    /**
     * Upper bound for text and inline image width. populateContent and the related stories take
     * the minimum of this and getImageMaxWidth, so wide screens do not stretch the article column.
     */
    public static final int MAX_TEXT_WIDTH;
    /**
     * Non-null while the article shown is a translation. isTranslated, getTranslatedLanguageIso
     * and translate read it, and restoreOriginalArticle sets it back to null.
     */
    public Translator.Language translationInfo;
    /**
     * Kept so showImageGallery can skip opening a second gallery while this one is still showing.
     */
    public Dialog galleryDialog;
    public Listener listener;
    /**
     * Fallback returned by getReadingMapMaxScroll when the scroll container has no measured first
     * child.
     */
    public int readingMapMaxScroll;
    public RawCommentsThreadView commentsThreadView;
    /**
     * Images not yet shown elsewhere in the article. It is rebuilt from collectImages on each bind
     * or restore, then trimmed by toggleImageSelection and by the inline image choice in
     * populateContent, and what is left goes to articleImages.
     */
    public List<Article2> galleryImages;
    /**
     * Images placed between paragraphs. A null value means no choice has been made yet, so
     * bindArticle and restoreOriginalArticle set it to null to force populateContent to choose
     * again.
     */
    public List<Article2> inlineImages;
    /**
     * Only the media image views, so release can cancel their Glide loads.
     */
    public List<ImageView> textImageViews;
    /**
     * Every image view populateContent creates, both inline gallery images and media images; it is
     * replaced on each populateContent run.
     */
    public List<ImageView> imageViews;
    /**
     * Created by onPaywallClick and disposed in release, so a purchase flow still running when the
     * view is released is stopped.
     */
    public AuthPresenter pendingDialogRequest;
    /**
     * Hashtag used by updateHashtagAndLayout when the article has no section; the article's own
     * tags are consulted only when this is null.
     */
    public String explicitHashtag;
    /**
     * The untranslated article as bound. After a translation replaces article, this copy is what
     * onTranslated compares languages against and what restoreOriginalArticle puts back.
     */
    public Article pendingArticle;
    /**
     * The cover image chosen at bind time; restoreOriginalArticle makes it current again after a
     * translation.
     */
    public Article2 originalImage;
    public Service service;
    public VoteController voteController;
    /**
     * The list mode from bindArticle. SmartFlow disables the access checks in needsSignIn and
     * shouldHideContent, hides the source row when there is no byline, and blocks the app logo.
     */
    public SmartFlowView.SmartFlowMode mode;
    /**
     * Author profile state read by updateFollowButton; a null value hides the follow button.
     */
    public UserProfile followState;
    /**
     * Set by loadArticleDetails. updateButtons shows the progress view from it, but only when
     * content is neither hidden nor behind sign-in.
     */
    public boolean loading;
    /**
     * Holds only the article-details request; loadArticleDetails clears it first, so a newer load
     * replaces an older one.
     */
    public final CompositeDisposable loadSubscriptions;
    /**
     * Holds the translation request; onTranslated clears it before starting another, so only the
     * latest language's response arrives.
     */
    public final CompositeDisposable articleSubscriptions;
    /**
     * Holds event-bus forwarders from the constructor, the style-update subscription added on
     * attach, and the author profile request.
     */
    public final CompositeDisposable profileSubscriptions;
    /**
     * Holds the combined access-state stream; bindArticle clears it before subscribing for a new
     * article.
     */
    public final CompositeDisposable bundleSubscriptions;
    /**
     * Remembered so a second bind can remove the earlier profile request from profileSubscriptions
     * before adding the new one.
     */
    private Disposable profileRequest;
    /**
     * The subscription added by onAttachedToWindow; onDetachedFromWindow removes this one from
     * profileSubscriptions.
     */
    private Disposable styleUpdates;
    /**
     * When true, updateHashtagAndLayout shows a hashtag even if the feed's showHashtag setting is
     * off.
     */
    public boolean newspaperMode;
    public final ArticleTouchListener touchListener;
    /**
     * Drives the reading map; bindArticle resets it and gives it a new ReadingMap, and release
     * stops it.
     */
    public final ReadingMapHelper articleRenderer;
    /**
     * Set by bindArticle when the article has a Continuation link; updateButtons shows the
     * read-more button only when this holds.
     */
    public boolean hasContinuation;
    /**
     * Text style updates arrive here from the event bus (see onAttachedToWindow) and are observed
     * on the host lifecycle.
     */
    public final MutableLiveData<TextStyler.Update> headerState;
    /**
     * The combined author, bundle and subscription state built in bindArticle, delivered through
     * LiveData so it reaches the view under the host lifecycle.
     */
    public final MutableLiveData<Resource<Quad<SocialProfile, List<UserBundleProduct>, List<Bundle>, SubscriptionState>>> bundlesState;
    public AdProvider inlineAdLoader;
    /**
     * Starts as Idle, so before any access data arrives isSuccess is false and getValue is null;
     * the has* checks then return false.
     */
    public Resource<Quad<SocialProfile, List<UserBundleProduct>, List<Bundle>, SubscriptionState>> contentState;
    public final AppConfig settings;
    public final NetworkStatus sessionState;
    public final UserNotification userNotificationHandler;
    public final ViewNavigator pageControllerHolder;
    public View scrollContainer;
    public ImageView coverImage;
    public final ImageView toolbarTintImage;
    public TextView titleView;
    public TextView titleOnImageView;
    public TagsPanel tagsPanel;
    public final TextView hashtagView;
    public final TextView hashtagOnImageView;
    public final TextView copyrightView;
    public ArticleText articleText;
    public final View progressView;
    public final View signInButton;
    public final View paywallButton;
    public final View tryAgainButton;
    public final Button readMoreButton;
    public ArticleImages articleImages;
    public final View postAuthorView;
    public final AvatarView postAuthorAvatar;
    public final TextView postAuthorTitle;
    public final TextView postAuthorDate;
    public View sourceView;
    public TextView sourceBylineView;
    public final TextView sourceTitleView;
    public final TextView followButton;
    public TextView subTitleView;
    public final TextView toolbarArticleTitle;
    public final TextView statsMoreView;
    public final View statsMoreParent;
    public final TextView statsCommentsView;
    public final View statsCommentsParent;
    public final View statsSeparator;
    public final View statsContainer;
    public LinearLayout contentLayout;
    public final Toolbar toolbar;
    public final View toolbarHolder;
    public View translationDisclaimer;
    /**
     * Fields from here up are found in the inflated layout by the constructor. Several are final
     * and taken once, so a subclass layout must contain the same ids.
     */
    public final RelatedStoriesView relatedStories;

    static {
        // These values are computed once per process, when the class loads.
        BACKGROUND_DRAWABLE = new ColorDrawable(Integer.MIN_VALUE);
        SCRIM_DRAWABLE = new ColorDrawable(436207616);
        // dpToPx runs at class load, so this width uses the density known at that moment. For
        // example, at a density of 2, 630 dp is 1260 px.
        MAX_TEXT_WIDTH = DimensionUtils.dpToPx(630);
    }

    /**
     * Builds the view tree from getLayoutId, looks up and styles the child views, and attaches
     * click listeners. It also subscribes LiveData observers to the given LifecycleOwner. When
     * holderToolbar is non-null, the toolbar, hashtag and toolbar title come from it instead of
     * this layout, and decoratorView becomes toolbarHolder.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar holderToolbar, View decoratorView, LifecycleOwner fragment) {
        super(context, attrs);
        loading = false;
        loadSubscriptions = new CompositeDisposable();
        articleSubscriptions = new CompositeDisposable();
        profileSubscriptions = new CompositeDisposable();
        bundleSubscriptions = new CompositeDisposable();
        newspaperMode = false;
        // The anonymous subclass supplies handleTouch; DetailsTouchListener.dispatchTap records
        // gestureHandled whenever it returns true.
        touchListener = new DetailsTouchListener(this) {
            public boolean touched;
            // Reused for every touch so handleTouch allocates nothing per event.
            public final Rect rect = new Rect();

            public final boolean handleTouch(View view, MotionEvent event) {
                // The visible rectangle is in screen coordinates, which is why it is compared with
                // the raw coordinates rather than the view-relative ones.
                view.getGlobalVisibleRect(rect);
                if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Override default behavior ONLY for my views
                    touched = true;
                    return true;
                }
                return false;
            }
        };
        // Every article view reports its reading map under the same client info; the service comes
        // from the app component.
        articleRenderer = new ReadingMapHelper(new AnalyticsClientInfo("Articles", 1), AppComponent2.getInstance().getReadingMapService());
        hasContinuation = false;
        // These two LiveData objects live only in this constructor. The observers added below and
        // the event-bus forwarders at the end keep them reachable.
        MutableLiveData headerLiveData = new MutableLiveData<>();
        MutableLiveData bundlesLiveData = new MutableLiveData<>();
        headerState = new MutableLiveData<>();
        bundlesState = new MutableLiveData<>();
        inlineAdLoader = ProviderFactory.provideAdProvider(((app.di.ProviderGraph) AppComponent2.getInstance().appComponent).componentHolder);
        // Idle is the starting point of contentState, which the access checks read.
        contentState = new Resource.Idle<>();
        settings = AppComponent2.getInstance().getConfig();
        sessionState = AppComponent2.getInstance().getNetworkStatus();
        userNotificationHandler = AppComponent2.getInstance().getUserNotification();
        pageControllerHolder = AppComponent2.getInstance().getPageController();
        // Inflation uses the light theme wrapper, so the layout resolves that theme's attributes
        // whatever the host theme is. getLayoutId is overridable and runs here before any subclass
        // field is assigned, so an override must not read subclass fields.
        LayoutInflater.from(createThemedContext(context)).inflate(getLayoutId(), this);
        findViewById(R.id.details_tint);
        scrollContainer = findViewById(R.id.scroll_container);
        coverImage = (ImageView) findViewById(R.id.image);
        toolbarTintImage = (ImageView) findViewById(R.id.image_toolbar_tint);
        titleView = (TextView) findViewById(R.id.title);
        titleOnImageView = (TextView) findViewById(R.id.title_onimage);
        tagsPanel = (TagsPanel) findViewById(R.id.tags_panel);
        // The hashtag view lives in the supplied toolbar when there is one; otherwise it is looked
        // up in this layout.
        hashtagView = (TextView) (holderToolbar == null ? findViewById(R.id.hashtag)
                : holderToolbar.findViewById(R.id.hashtag));
        hashtagOnImageView = (TextView) findViewById(R.id.hashtag_onimage);
        copyrightView = (TextView) findViewById(R.id.copyright);
        articleText = (ArticleText) findViewById(R.id.text);
        progressView = findViewById(R.id.progress);
        signInButton = findViewById(R.id.sign_in_button);
        paywallButton = findViewById(R.id.paywall_button);
        tryAgainButton = findViewById(R.id.try_again_button);
        readMoreButton = (Button) findViewById(R.id.read_more_button);
        articleImages = (ArticleImages) findViewById(R.id.articleImages);
        postAuthorView = findViewById(R.id.post_author);
        postAuthorAvatar = (AvatarView) findViewById(R.id.post_author_avatar);
        postAuthorTitle = (TextView) findViewById(R.id.post_author_title);
        postAuthorDate = (TextView) findViewById(R.id.post_author_date);
        sourceView = findViewById(R.id.source);
        this.sourceBylineView = (TextView) findViewById(R.id.source_byline);
        sourceTitleView = (TextView) findViewById(R.id.source_title);
        followButton = (TextView) findViewById(R.id.post_author_follow);
        this.subTitleView = (TextView) findViewById(R.id.subTitle);
        // The toolbar title follows the same rule as the hashtag view: it comes from the supplied
        // toolbar when there is one.
        toolbarArticleTitle = (TextView) (holderToolbar == null ? findViewById(R.id.article_title)
                : holderToolbar.findViewById(R.id.article_title));
        statsMoreView = (TextView) findViewById(R.id.stats_more);
        statsMoreParent = findViewById(R.id.stats_more_parent);
        statsCommentsView = (TextView) findViewById(R.id.stats_comments);
        statsCommentsParent = findViewById(R.id.stats_comments_parent);
        statsSeparator = findViewById(R.id.stats_separ);
        statsContainer = findViewById(R.id.stats_container);
        TextStyler styler = TextStyler.INSTANCE;
        TextView title = titleView;
        CompositeDisposable subscriptions = this.profileSubscriptions;
        TextView subTitle = this.subTitleView;
        TextView toolbarTitle = toolbarArticleTitle;
        // The subtitle is styled together with the title; the last two arguments are null because
        // no body text views exist yet.
        styler.applyTitleStyle(title, subTitle, null, null);
        TextView titleOnImage = titleOnImageView;
        if (titleOnImage != null) {
            styler.applyOnImageStyle(titleOnImage);
        }
        TextView sourceByline = this.sourceBylineView;
        if (sourceByline != null) {
            styler.applyCaptionStyle(sourceByline);
        }
        if (sourceTitleView != null) {
            styler.applySourceStyle(sourceTitleView);
        }
        if (copyrightView != null) {
            styler.applyCaptionStyle(copyrightView);
        }
        contentLayout = (LinearLayout) findViewById(R.id.article_content);
        // This listener on articleImages is one of several ArticleImageListener variants told
        // apart by the number argument.
        articleImages.setListener(new ArticleImageListener(this, 0));
        // This must come after all the view lookups above, because applyFontSettings reads those
        // fields. articleText has no children yet, so only the header views are restyled.
        applyFontSettings();
        // The supplied toolbar takes precedence over the layout's own toolbar, matching the
        // hashtag and title lookups.
        toolbar = holderToolbar == null ? (Toolbar) findViewById(R.id.toolbar) : holderToolbar;
        toolbarHolder = decoratorView;
        // The parallax popup shows a close icon. Other layouts show a back arrow tinted white.
        if (usesParallaxLayout()) {
            toolbar.setNavigationIcon(R.drawable.ic_close);
        } else {
            // mutate gives this drawable its own state, so the white colour filter does not reach
            // other users of the same resource.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp).mutate();
            drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
        }
        // Each ArticleDetailsClickListener gets this view and a distinct number; the number
        // selects the action it performs.
        toolbar.setNavigationOnClickListener(new ArticleDetailsClickListener(this, 0));
        translationDisclaimer = findViewById(R.id.translation_disclaimer);
        relatedStories = (RelatedStoriesView) findViewById(R.id.related_stories);
        TextView showOriginal = (TextView) translationDisclaimer.findViewById(R.id.show_original);
        // Sets paint flags on the show-original link; its click restores the untranslated article
        // through listener variant 1.
        showOriginal.setPaintFlags(8);
        showOriginal.setOnClickListener(new ArticleDetailsClickListener(this, 1));
        signInButton.setOnClickListener(new ArticleDetailsClickListener(this, 2));
        tryAgainButton.setOnClickListener(new ArticleDetailsClickListener(this, 3));
        paywallButton.setOnClickListener(new ArticleDetailsClickListener(this, 7));
        translationDisclaimer.findViewById(R.id.translated_info).setOnClickListener(new ArticleDetailsClickListener(this, 4));
        // Observers tied to the fragment only receive values while it is at least started, and
        // they are removed when it is destroyed, so updates never reach a view whose host has
        // gone.
        headerLiveData.observe(fragment, new ArticleDetailsObserver(this, 0));
        bundlesLiveData.observe(fragment, new ArticleDetailsObserver(this, 1));
        headerState.observe(fragment, new ArticleDetailsObserver(this, 2));
        bundlesState.observe(fragment, new ArticleDetailsObserver(this, 3));
        // setHyphenationFrequency exists only from API 23 (M), so the config switch is checked
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppComponent2.getInstance().getConfig().articleView.disableHyphenation) {
            toolbarTitle.setHyphenationFrequency(0);
            this.subTitleView.setHyphenationFrequency(0);
            titleView.setHyphenationFrequency(0);
        }
        // Event-bus values are moved to the main thread before being forwarded into LiveData. The
        // subscription joins profileSubscriptions, so release ends it.
        subscriptions.add(EventBus.INSTANCE.listen(NamedValue.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveDataForwarder(headerLiveData, 0)));
        Observable<ServicePair> servicePairs = EventBus.INSTANCE.listen(ServicePair.class);
        ArticleReadableFilter filter = ArticleReadableFilter.INSTANCE;
        // Only ServicePair events that pass ArticleReadableFilter are forwarded to
        // bundlesLiveData.
        subscriptions.add(servicePairs.filter(filter).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveDataForwarder(bundlesLiveData, 1)));
    }

    /**
     * The static helpers take the view as their first argument so outside listener classes can
     * call into private members. The View parameter is not used.
     */
    public static void launchSignIn(ArticleDetailsView articleDetailsView, View v) {
        articleDetailsView.getPageController().showSignIn(articleDetailsView.getContext());
    }

    /**
     * Chooses one of three paywall paths. A subscription-gated article whose author can be
     * followed, or a limited preview, opens the paywall with the owned publication ids. Otherwise,
     * when the account setting requires sign-in for purchase, it opens sign-in. Failing both, it
     * starts an issue purchase through AuthPresenter.
     */
    public static void onPaywallClick(ArticleDetailsView articleDetailsView, View v) {
        if (articleDetailsView.requiresSubscription() && articleDetailsView.canFollowAuthor() || articleDetailsView.isLimitedPreview()) {
            // ownedPublications comes from contentState's first element, so this path needs
            // contentState to already carry a value.
            List ownedPublications = ((SocialProfile) articleDetailsView.contentState.getValue().first).ownedPublications;
            android.os.Bundle bundle = new android.os.Bundle();
            // Owned publication ids go to the paywall under the "cids" key as a string list; the
            // copy into an ArrayList satisfies putStringArrayList.
            bundle.putStringArrayList("cids", new ArrayList<>(ownedPublications));
            articleDetailsView.getPageController().showPaywall(articleDetailsView.getDialogRouter(), bundle);
        } else if (articleDetailsView.settings.account.signInForPurchase) {
            articleDetailsView.getPageController().showSignIn(articleDetailsView.getContext());
        } else {
            (articleDetailsView.pendingDialogRequest = AppComponent2.getInstance()
                    .createActivityComponent(ViewNavigator.findActivity(articleDetailsView.getContext())))
                    .setIssue(articleDetailsView.article.issue.getId(), articleDetailsView.service);
            AuthPresenter presenter = articleDetailsView.pendingDialogRequest;
            // openIssue and closeOnSuccess ask the presenter to open the issue and close after a
            // successful purchase. The three callbacks report state, purchase success and the
            // issues response back to this view.
            presenter.state.openIssue = true;
            presenter.listener = new ArticleImageListener(articleDetailsView, 2);
            presenter.closeOnSuccess = true;
            presenter.loadCallback = new PurchaseSuccessListener(articleDetailsView);
            presenter.issuesCallback = new IssuesResponseCallback(articleDetailsView);
            presenter.load();
        }
    }

    public static void openAccount(ArticleDetailsView articleDetailsView) {
        articleDetailsView.getPageController().showSignIn(articleDetailsView.getContext());
    }

    public static ViewNavigator getPageControllerOf(ArticleDetailsView articleDetailsView) {
        return articleDetailsView.getPageController();
    }

    public static void applySourceTitleMargin(ArticleDetailsView articleDetailsView, int margin) {
        articleDetailsView.setSourceTitleMargin(margin);
    }

    public static Router getDialogRouterOf(ArticleDetailsView articleDetailsView) {
        return articleDetailsView.getDialogRouter();
    }

    private BundleManager getBundleRepository() {
        return AppComponent2.getInstance().bundleRepository;
    }

    /**
     * Uses the issue's date when the article belongs to an issue; otherwise it uses the author's
     * creation date, both formatted with the date_format_2 pattern and the default locale. Without
     * an issue, it needs article.author to be non-null.
     */
    private String getDate() {
        String pattern = getResources().getString(R.string.date_format_2);
        Article current = article;
        Issue issue = current.issue;
        return issue != null ? issue.formatDate(pattern, Locale.getDefault()) : current.author.formatCreated(pattern, Locale.getDefault());
    }

    private Router getDialogRouter() {
        return ViewNavigator.findHostManager(getContext());
    }

    /**
     * Measures the window's visible frame, which excludes system bars. If that frame reports zero
     * height, it falls back to the full display height from the resources' metrics.
     */
    private int getImageMaxHeight() {
        Rect rect = new Rect();
        ViewNavigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        return height == 0 ? getResources().getDisplayMetrics().heightPixels : height;
    }

    private ViewNavigator getPageController() {
        return pageControllerHolder;
    }

    private ServiceSubscriptionManager getSubscriptionRepository() {
        return AppComponent2.getInstance().subscriptionRepository;
    }

    private UserStateCache getUserRepository() {
        return AppComponent2.getInstance().userRepository;
    }

    private void setImageTint(ColorDrawable color) {
        // SRC_OVER draws the drawable's colour on top of the image, so a translucent colour
        // darkens or tints it without replacing it.
        coverImage.setColorFilter(new PorterDuffColorFilter(color.getColor(), PorterDuff.Mode.SRC_OVER));
    }

    /**
     * The source title is placed in a LinearLayout in the layout, hence the cast. populateHeader
     * sets 22 dp by default and 0 when a logo drawable replaces the text.
     */
    private void setSourceTitleMargin(int margin) {
        TextView sourceTitle = this.sourceTitleView;
        if (sourceTitle != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sourceTitle.getLayoutParams();
            layoutParams.topMargin = margin;
            this.sourceTitleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sizes and loads the cover image for the given view width. Its height is the image's
     * aspect-scaled height, capped at 67% of the display height. For example, with width 1080 and
     * a rect of 800x600 it scales to 810, and on a 2000 px display the cap is 1340, so 810 is
     * used. An image with no rect, or no image at all, hides the cover.
     */
    public void updateCoverImage(final int width) {
        // A zero width means layout has not happened yet. CoverImageUpdater is posted to the
        // view's message queue so the update runs again on a later pass.
        if (width == 0) {
            post(new CoverImageUpdater(this));
            return;
        }
        Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final Article2 image = currentImage;
        if (image != null) {
            RectParser imageSize = image.rect;
            if (imageSize != null) {
                // Integer arithmetic after the float multiply truncates the scaled height before
                // Math.min compares it with the float cap. The result is cast to int again.
                int height = (int) Math.min((int) (width * 1.0F * imageSize.height / imageSize.width), outMetrics.heightPixels * 0.67F);
                coverImage.setVisibility(View.VISIBLE);
                coverImage.getLayoutParams().height = height;
                coverImage.requestLayout();
                // This click handler opens the gallery at the cover image. For an ImageArticle it
                // is replaced below by ImageClickListener.
                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImageGallery(image);
                    }
                });
                // An image article is loaded as a bitmap and scaled in code. Other images go
                // straight into the ImageView through Glide with a cover-crop transform.
                if (image instanceof ImageArticle) {
                    // A zero computed height (for example a rect with zero height) would collapse
                    // the view, so the height falls back to wrap content and the bitmap decides
                    // the size.
                    if (height == 0) {
                        coverImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    RequestBuilder<Bitmap> builder = Glide.with(getContext()).asBitmap().load(ImageUrlBuilder.build(odyssey, image));
                    builder.into(new CustomTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ImageInfo imageInfo = ((ImageArticle) image).imageInfo;
                            // The larger of the image info's dimensions bounds the scale in both
                            // directions. When both are zero, the view width is used instead.
                            int maxSize = Math.max(imageInfo.width, imageInfo.height);
                            if (maxSize == 0) {
                                maxSize = width;
                            }
                            Bitmap scaled = BitmapUtils.scale(resource, maxSize, maxSize);
                            ArticleImageUtils.prepareBitmap(scaled);
                            ArticleDetailsView.this.coverImage.setImageBitmap(scaled);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {}
                    });
                    coverImage.setOnClickListener(new ImageClickListener(this, image, 0));
                } else if ((float) width / image.rect.width > 1 && odyssey == null) {
                    Glide.with(coverImage).load(ImageUrlBuilder.buildScaled(odyssey, image, width))
                            .priority(Priority.IMMEDIATE).apply(RequestOptions.bitmapTransform(new CoverCropTransformation()))
                            .thumbnail(Glide.with(coverImage).load(ImageUrlBuilder.build(odyssey, image))
                                    .apply(RequestOptions.bitmapTransform(new CoverCropTransformation())))
                            .into(coverImage);
                } else {
                    // All other cases load the plain URL with a cross-fade; IMMEDIATE priority
                    // puts the cover ahead of other Glide requests.
                    Glide.with(coverImage).load(ImageUrlBuilder.build(odyssey, image))
                            .priority(Priority.IMMEDIATE).apply(RequestOptions.bitmapTransform(new CoverCropTransformation()))
                            .transition(DrawableTransitionOptions.withCrossFade()).into(coverImage);
                }
                // The caption is updated before returning, so a shown cover never keeps the
                // previous article's caption.
                updateImageCaption(image);
                return;
            }
        }
        // With no usable image, the header goes back to the title-below layout and the caption is
        // hidden or refreshed for currentImage.
        coverImage.setVisibility(View.GONE);
        updateHashtagAndLayout();
        updateImageCaption(currentImage);
    }

    /**
     * True for an authored post in a gated feed, whatever the subscription state.
     */
    public final boolean isSubscriptionGated() {
        return hasAuthor() && settings.feed.gated;
    }

    /**
     * Like isSubscriptionGated, but only while hasSubscription is false. Because hasSubscription
     * reads contentState, this stays true until access data with a subscription arrives.
     */
    public final boolean isLimitedPreview() {
        return hasAuthor() && settings.feed.gated && !hasSubscription();
    }

    /**
     * True for an authored post when the feed's access mode is RequiresSubscription.
     */
    public final boolean requiresSubscription() {
        return hasAuthor() && settings.feed.accessMode == AppConfig.AccessMode.RequiresSubscription;
    }

    /**
     * Fetches the article again in the requested language, unless that language is the original
     * one. A visible original already in that language is restored instead of fetched. listener
     * must already be set, because onLoadingChanged is called on it without a null check.
     */
    @Override
    public void onTranslated(Translator.Language translation) {
        Article original = this.pendingArticle;
        // The comparison uses pendingArticle, the untranslated article. For example, asking for a
        // French translation of a French original restores the original rather than sending a
        // request.
        if (original != null && !original.hidden && original.language.equals(translation.language)) {
            restoreOriginalArticle();
            return;
        }
        translationInfo = translation;
        listener.onLoadingChanged(true);
        // Clearing before adding cancels any earlier translation still in flight, so only the
        // latest request can deliver a result.
        this.articleSubscriptions.clear();
        CompositeDisposable subscription = this.articleSubscriptions;
        Service service = this.service;
        String key = String.valueOf(article.getKey());
        String language = translation.language;
        // The request carries the article key, options set to 1, the target language (empty when
        // null) and the content-proxy flag as query parameters.
        ApiRequest request = new ApiRequest(service, "articles/GetArticle");
        request.uriBuilder.appendQueryParameter("key", key);
        request.uriBuilder.appendQueryParameter("options", "1");
        request.uriBuilder.appendQueryParameter("lng", language == null ? "" : language);
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        // Mapping the response to an article runs on the computation scheduler. The
        // TranslationLoadedCallback and the error handler then run on the main thread.
        subscription.add(request.execute().observeOn(io.reactivex.schedulers.Schedulers.computation()).map(ResponseMappers.ARTICLE).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TranslationLoadedCallback(this, translation), new ArticleErrorHandler(this, 1)));
    }

    /**
     * Decides whether the text is cut down to its first paragraph. SmartFlow mode and articles
     * without a subscription or gating rule depend only on hasFullContent. Gated or subscription
     * articles stay hidden until contentState succeeds and shows bundle access, a title in the
     * bundles, or a subscription.
     */
    public final boolean shouldHideContent() {
        SmartFlowView.SmartFlowMode currentMode = this.mode;
        SmartFlowView.SmartFlowMode smartFlow = SmartFlowView.SmartFlowMode.SmartFlow;
        boolean hide = true;
        if (currentMode != smartFlow) {
            AppConfig.NewsFeedType feedType = settings.reading.feedType;
            AppConfig.NewsFeedType bookmarks = AppConfig.NewsFeedType.Bookmarks;
            boolean result = false;
            // The Bookmarks feed groups the conditions as requiresSubscription AND
            // (canFollowAuthor OR isSubscriptionGated). The other feeds below use
            // (requiresSubscription AND canFollowAuthor) OR isSubscriptionGated.
            if (feedType == bookmarks) {
                if (requiresSubscription() && (canFollowAuthor() || isSubscriptionGated())) {
                    if (ResourceExtensions.isSuccess(contentState)) {
                        // A gated article with a subscription, or a subscription article whose
                        // state grants free access, returns the initial false, so the text is
                        // shown in full.
                        if (isSubscriptionGated() && hasSubscription() || requiresSubscription()
                                && (contentState.getValue() == null ? false : contentState.getValue().fourth.hasFreeAccess())) {
                            return result;
                        }
                        // Otherwise, bundle access unhides the text only when the author can be
                        // followed. When contentState has not succeeded, hide stays true.
                        if (canFollowAuthor() && (hasBundleMatches() || hasTitleInBundles())) {
                            hide = false;
                        }
                    }
                    result = hide;
                } else {
                    result = !article.hasFullContent();
                }
                return result;
            }
            if (requiresSubscription() && canFollowAuthor() || isSubscriptionGated()) {
                // For example, a gated article while contentState is still loading returns true.
                // Once the state succeeds with hasSubscription true, it returns false.
                return ResourceExtensions.isSuccess(contentState) && (hasBundleMatches() || hasTitleInBundles() || hasSubscription()) ? false : hide;
            }
            return !article.hasFullContent();
        }
        return !article.hasFullContent();
    }

    /**
     * Opens a full-screen gallery positioned at the given image. It does nothing for null or while
     * the previous gallery dialog is still showing. The gallery lists every image from
     * collectImages, not the trimmed galleryImages, so indexOf can find images already shown
     * inline.
     */
    public final void showImageGallery(Article2 image) {
        if (image != null) {
            Dialog dialog = galleryDialog;
            if (dialog == null || !dialog.isShowing()) {
                galleryDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
                ArticleGallery gallery = new ArticleGallery(getContext(), null);
                galleryDialog.setContentView(gallery);
                // DismissHandler gets the gallery so it can act on it when the dialog is
                // dismissed.
                galleryDialog.setOnDismissListener(new DismissHandler(gallery));
                List<Article2> images = article.collectImages();
                Odyssey odyssey = this.odyssey;
                gallery.setAdapter(new GalleryAdapter(gallery, images, odyssey));
                gallery.setCurrentItem(images.indexOf(image));
                galleryDialog.show();
            }
        }
    }

    public final void openMedia(ImageInfo media) {
        // FLAG_ACTIVITY_NEW_TASK is needed because getContext may not be an Activity. The media
        // URL is handed to whichever app handles a VIEW intent.
        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(media.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void populateHeader() {
        if (article.getHeadline() != null && article.getHeadline().text != null && !TextUtils.isEmpty(article.getHeadline().text)) {
            updateTitle();
        } else {
            titleView.setVisibility(View.GONE);
            titleOnImageView.setVisibility(View.GONE);
        }
        // The subtitle is wrapped in a new TextBlock, so the test below effectively checks only
        // whether the subtitle text is empty.
        TextBlock subtitle = new TextBlock(article.subtitle);
        int visible = View.VISIBLE;
        String subtitleText;
        if (subtitle != null && (subtitleText = subtitle.text) != null && !TextUtils.isEmpty(subtitleText)) {
            Spannable spannable = formatText(article.subtitle);
            subTitleView.setText(spannable);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // Every run starts from the 22 dp text margin. The logo branches below lower it to 0 only
        // when a logo drawable replaces the title text.
        setSourceTitleMargin(DimensionUtils.dpToPx(22));
        boolean showPublisherAsSource = settings.feed.showPublisherAsSource;
        Article current = article;
        // The source row needs an issue, or an author when the publisher is shown as source. In
        // SmartFlow mode it also needs a byline.
        if (current.issue == null && (!showPublisherAsSource || current.author == null)) {
            this.sourceView.setVisibility(View.GONE);
        } else if (!hasByline() && mode == SmartFlowView.SmartFlowMode.SmartFlow) {
            this.sourceView.setVisibility(View.GONE);
        } else {
            View source = this.sourceView;
            if (source != null) {
                source.setVisibility(View.VISIBLE);
            }
            if (sourceBylineView != null) {
                if (hasByline()) {
                    // The byline and the date are joined with a middle dot, for example "byline ·
                    // date"; without a byline only the date is shown.
                    sourceBylineView.setText(article.getByline().text + " \u00b7 " + getDate());
                    TextStyles.apply(sourceBylineView);
                } else {
                    sourceBylineView.setText(getDate());
                }
            }
            // Social posts keep the source title as laid out; for other articles it is rebuilt
            // only when the view is visible.
            if (!isSocialPost()) {
                TextView sourceTitle = this.sourceTitleView;
                if (sourceTitle != null && sourceTitle.getVisibility() == View.VISIBLE) {
                    // Any earlier logo drawable is removed first, so the plain title shows unless
                    // a logo replaces it below.
                    this.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    TextView titleText = this.sourceTitleView;
                    Article shown = article;
                    Issue issue = shown.issue;
                    // Shows the issue title, or the author's name when there is no issue.
                    titleText.setText(issue != null ? issue.getTitle() : shown.author.getCreatorName());
                    Issue currentIssue;
                    // With an issue, and when the app logo is not in use, a locally stored source
                    // logo file wins. A remote logo loaded at 24 dp height comes next when the
                    // issue has a query prefix, and otherwise the text stays. When useAppLogo
                    // holds or there is no issue, the app's toolbar logo is used.
                    if (!useAppLogo() && (currentIssue = article.issue) != null) {
                        if (currentIssue.getLibraryItem() != null && article.issue.getLibraryItem().getSourceLogoFile().exists()) {
                            // A decode failure or a null bitmap leaves the text title and its 22
                            // dp margin in place; the Throwable is swallowed.
                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(article.issue.getLibraryItem().getSourceLogoFile().getAbsolutePath());
                                if (bitmap != null) {
                                    this.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                                            new BitmapDrawable(toolbarArticleTitle.getResources(), bitmap));
                                    this.sourceTitleView.setText(null);
                                    setSourceTitleMargin(0);
                                }
                            } catch (Throwable e) {}
                        } else if (article.issue.hasQueryPrefix()) {
                            int logoHeight = DimensionUtils.dpToPx(24);
                            String logoUrl = article.issue.getHeightQuery(logoHeight);
                            RequestBuilder<Bitmap> builder = Glide.with(toolbarArticleTitle.getContext()).asBitmap().load(logoUrl);
                            // SourceLogoTarget receives the downloaded bitmap asynchronously,
                            // after this method has returned.
                            builder.into(new SourceLogoTarget(this));
                        }
                    } else {
                        // The app logo is mutated before tinting, so the theme's colorPrimary tint
                        // does not change the shared drawable for other views.
                        Drawable drawable = getResources().getDrawable(R.drawable.logo_toolbar).mutate();
                        TypedValue value = new TypedValue();
                        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
                        drawable.setTint(value.data);
                        this.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        this.sourceTitleView.setText(null);
                        setSourceTitleMargin(0);
                    }
                }
            }
        }
        if (tagsPanel != null) {
            // With no extras, the tags panel is hidden; otherwise it gets a section click listener
            // and the extras list.
            int tagsVisibility = article.extras.size() == 0 ? View.GONE : visible;
            tagsPanel.setClickable(true);
            tagsPanel.setListener(new ArticleSectionClickListener(this));
            tagsPanel.setTags(article.extras);
            tagsPanel.setVisibility(tagsVisibility);
        }
        TextBlock copyright = article.copyright;
        if (copyright != null && !TextUtils.isEmpty(copyright.text)) {
            copyrightView.setText(article.copyright.text);
            copyrightView.setVisibility(View.VISIBLE);
            TextStyles.apply(copyrightView);
        } else {
            copyrightView.setVisibility(View.GONE);
        }
    }

    public void populateContent() {
        // The column width is the smaller of MAX_TEXT_WIDTH and the available image width, so text
        // and inline images share one width. For example, min(1260, 1080) on a 1080 px wide phone
        // is 1080.
        final int maxWidth = Math.min(MAX_TEXT_WIDTH, getImageMaxWidth());
        try {
            // Removing all views first lets the method be re-run, for example by reload or after a
            // translation, without duplicating content.
            articleText.removeAllViews();
            // Sign-in or hidden content limits the text to its first paragraph. subList(0, 1)
            // throws for an article with no paragraphs; the RuntimeException catch at the end
            // absorbs that, and articleText stays empty.
            boolean limitedContent = needsSignIn() || shouldHideContent();
            List articleItems;
            if (limitedContent) {
                articleItems = article.getParagraphs().subList(0, 1);
            } else {
                articleItems = article.getParagraphs();
            }
            Article2 image = currentImage;
            if (image != null) {
                // Called on each run so the cover image, or an image from the same article or
                // region, is taken out of galleryImages and not shown twice.
                toggleImageSelection(image);
            }
            imageViews = new ArrayList<>();
            // Inline images are chosen once per bind or restore (inlineImages is null), and only
            // for a visible article shown in full.
            if (this.inlineImages == null && !article.hidden && !limitedContent) {
                int size = galleryImages.size();
                this.inlineImages = new ArrayList<>(size);
                int imageMaxHeight = getImageMaxHeight();
                for (Article2 galleryImage : galleryImages) {
                    RectParser imageSize = galleryImage.rect;
                    int imageHeight = imageSize.height;
                    int imageWidth = imageSize.width;
                    // An image qualifies when its height, scaled to maxWidth, is under 90% of the
                    // window height and its height is more than a quarter of its width. For
                    // example, an 800x600 image at width 1080 scales to 810, which is under 1800
                    // on a 2000 px window, and 600 is more than 200, so it is taken. A 2000x400
                    // panorama fails the second test, because 400 is not more than 500.
                    if (maxWidth * 1.0F / imageWidth * imageHeight < imageMaxHeight * 0.9 && imageHeight > imageWidth * 0.25) {
                        this.inlineImages.add(galleryImage);
                    }
                    // This stops at one fewer image than paragraphs, so each image can follow a
                    // paragraph. The check runs after the add, so with a single paragraph the loop
                    // ends after looking at the first image.
                    if (this.inlineImages.size() >= articleItems.size() - 1) {
                        break;
                    }
                }
                // Chosen inline images leave galleryImages, so articleImages does not show them a
                // second time.
                for (Article2 inlineImage : this.inlineImages) {
                    galleryImages.remove(inlineImage);
                }
            }
            if (article.getAnnotation() != null && !TextUtils.isEmpty(article.getAnnotation().text)) {
                addTextBlock(article.getAnnotation());
            }
            List<Article2> contentImages = this.inlineImages;
            float shift;
            if (contentImages != null && contentImages.size() > 0) {
                // The spacing between images in paragraphs is the paragraph count divided by one
                // more than the image count. For example, 6 paragraphs and 2 images give 2, so
                // images follow paragraphs 2 and 4.
                shift = articleItems.size() * 1.0F / (this.inlineImages.size() + 1);
            } else {
                shift = 0.0F;
            }
            int imageIndex = 0;
            float position = 0.0F;
            for (int i = 0; i < articleItems.size(); i++) {
                TextBlock block = (TextBlock) articleItems.get(i);
                int type = block.kind;
                // The block kind picks the builder: 1 is an annotation-style text block, 2 a
                // heading, 3 an HTML web block, and anything else a formatted paragraph.
                if (type == 1) {
                    addTextBlock(block);
                } else if (type == 2) {
                    addHeadingBlock(block);
                } else if (type == 3) {
                    addWebBlock(block);
                } else {
                    addParagraphBlock(block);
                }
                // The ad placement is looked up after every block. inlinePosition counts from 1,
                // so a value of 3 puts the ad after the third block, with 15 dp padding above and
                // below.
                AdItem.InlineAd placement = (AdItem.InlineAd) AppComponent2.getInstance().adsConfig.getAdItem(HubLocation.ARTICLE, HubPosition.INLINE);
                if (placement != null && i == placement.inlinePosition - 1) {
                    Context context = getContext();
                    FrameLayout frameLayout = new FrameLayout(context);
                    frameLayout.addView(inlineAdLoader.createItemView(getContext(), placement, InlineAdClickHandler.INSTANCE,
                            InlineAdCallback.INSTANCE, InlineAdCallback.INSTANCE, InlineAdCallback.INSTANCE));
                    frameLayout.setPadding(0, DimensionUtils.dpToPx(15), 0, DimensionUtils.dpToPx(15));
                    articleText.addView(frameLayout);
                }
                position += 1.0F;
                List<Article2> images = this.inlineImages;
                // An image is placed when the paragraph count so far, divided by the spacing,
                // passes the number of images already placed. In the 6-paragraph, 2-image example,
                // position 6 gives 3 but imageIndex is already 2, so nothing is added after the
                // last paragraph.
                if (images != null && images.size() > 0 && shift != 0.0F && (int) (position / shift) > imageIndex && imageIndex < this.inlineImages.size()) {
                    List<Article2> currentImages = this.inlineImages;
                    int nextIndex = imageIndex + 1;
                    Article2 inlineImage = currentImages.get(imageIndex);
                    ViewGroup imageLayout = (ViewGroup) LayoutInflater.from(createThemedContext(articleText.getContext()))
                            .inflate(R.layout.article_flow_layout_text_image, articleText, false);
                    ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                    // With a known width, the image view gets an explicit size scaled from the
                    // rect: for example, 1080 / 800 * 600 = 810 px tall. This reserves the space
                    // before the bitmap arrives.
                    if (maxWidth > 0) {
                        RectParser imageSize = inlineImage.rect;
                        float imageHeight = imageSize.height;
                        int scaledHeight = (int) (maxWidth * 1.0F / imageSize.width * imageHeight);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth, scaledHeight));
                    } else {
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // Tapping the whole inline image layout goes through ImageClickListener
                    // variant 1 with this image.
                    imageLayout.setOnClickListener(new ImageClickListener(this, inlineImage, 1));
                    TextView imageTitle = (TextView) imageLayout.findViewById(R.id.image_title);
                    if (imageTitle != null) {
                        TextBlock caption = inlineImage.caption;
                        if (caption != null && !TextUtils.isEmpty(caption.text)) {
                            imageTitle.setText(inlineImage.caption.text);
                            imageTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppComponent2.getInstance().getConfig().articleView.disableHyphenation) {
                        imageTitle.setHyphenationFrequency(0);
                    }
                    // The Glide request is built by ArticleImageUtils for the column width; the
                    // view is also added to imageViews.
                    Glide.with(imageView).load(ArticleImageUtils.createRequest(inlineImage, maxWidth, true)).into(imageView);
                    imageViews.add(imageView);
                    articleText.addView(imageLayout);
                    imageIndex = nextIndex;
                }
            }
            textImageViews = new LinkedList<>();
            List<ImageInfo> contentItems = article.media;
            if (contentItems != null) {
                // Media items become image views after the text, in list order. The item that is
                // the current cover image article is skipped so it is not repeated.
                for (final ImageInfo data : contentItems) {
                    Article2 shownImage = currentImage;
                    if (shownImage instanceof ImageArticle && ((ImageArticle) shownImage).imageInfo.equals(data)) {
                        continue;
                    }
                    ViewGroup imageLayout = (ViewGroup) LayoutInflater.from(getContext())
                            .inflate(R.layout.article_flow_layout_text_image, articleText, false);
                    final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                    // Explicit sizing needs both a column width and positive media dimensions. For
                    // example, 1080 width for a 1600x900 item gives 1080 / 1600 * 900 = 607 px.
                    // Otherwise the image fills the width and wraps its height.
                    if (maxWidth > 0 && data.height > 0 && data.width > 0) {
                        float imageHeight = data.height;
                        int scaledHeight = (int) (maxWidth * 1.0F / data.width * imageHeight);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth, scaledHeight));
                    } else {
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // Media views go into both lists: textImageViews lets release cancel their
                    // loads, and imageViews keeps every image view together.
                    textImageViews.add(imageView);
                    imageViews.add(imageView);
                    imageLayout.setOnClickListener(new ViewClickListener(this, data));
                    RequestBuilder<Bitmap> builder = Glide.with(getContext()).asBitmap().load(data.url);
                    builder.into(new CustomTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Point size = DimensionUtils.getScreenSize(ArticleDetailsView.this.getContext());
                            int maxSize = Math.max(data.width, data.height);
                            if (maxSize == 0) {
                                // When the media has no dimensions, the scale bound is the column
                                // width, or the larger screen side when the width is 0. For
                                // example, width 1080 gives 1080, while width 0 on a 1080x2400
                                // screen gives 2400.
                                maxSize = Math.max(maxWidth == 0 ? size.x : maxWidth, maxWidth == 0 ? size.y : maxWidth);
                            }
                            Bitmap scaled = BitmapUtils.scale(resource, maxSize, maxSize);
                            ArticleImageUtils.prepareBitmap(scaled);
                            imageView.setImageBitmap(scaled);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {}
                    });
                    articleText.addView(imageLayout);
                }
            }
            articleText.setListener(new ArticleImageListener(this, 1));
            articleText.setArticleViews(titleView, subTitleView, sourceBylineView, copyrightView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing headline is formatted as an empty string, so both title views end up with empty
     * text rather than keeping the previous article's title.
     */
    public void updateTitle() {
        Spannable text = formatText(article.getHeadline() != null ? article.getHeadline().text : "");
        titleView.setText(text);
        titleOnImageView.setText(text);
        // Every title update resets the header to the title-below-image layout and refreshes the
        // hashtag.
        updateHashtagAndLayout();
    }

    /**
     * Takes the clicked image, or an image matching it, out of galleryImages. An exact match is
     * removed. Failing that, in a list of more than one, the first image with the same articleId
     * or the same non-null regionGuid is removed. A single-image list without an exact match is
     * cleared outright.
     */
    public final void toggleImageSelection(Article2 clickedImage) {
        if (galleryImages.contains(clickedImage)) {
            galleryImages.remove(clickedImage);
        } else {
            if (galleryImages.size() != 1) {
                // Only the first matching image is removed; the early return leaves any further
                // matches in place.
                for (Article2 image : galleryImages) {
                    if (image.articleId != clickedImage.articleId) {
                        UUID regionGuid = image.regionGuid;
                        if (regionGuid == null || !regionGuid.equals(clickedImage.regionGuid)) {
                            continue;
                        }
                    }
                    galleryImages.remove(image);
                    return;
                }
                return;
            }
            galleryImages.clear();
        }
    }

    /**
     * Binds a new article and resets all per-article state: reading map, comments, images,
     * continuation, author header and access subscriptions. It then fills the header, text and
     * buttons. A non-null translatedArticle triggers a fetch of that translation. Otherwise the
     * article is shown, or, when it is hidden or needs sign-in, its details are loaded.
     */
    public void bindArticle(Article article, Service service, String currentLanguage, Article2 currentImage,
            SmartFlowView.SmartFlowMode listMode, Translator.Language translatedArticle) {
        ReadingMap map = new ReadingMap();
        // The reading map is built from the article's source and languages with fixed start, end
        // and scale values; helper.reset runs before the new map is assigned.
        map.init(article.getReadingMapSource(), 0.0F, 1.0F, 1.0F, true, article.language, article.originalLanguage, article.trackingData);
        ReadingMapHelper helper = articleRenderer;
        helper.reset();
        helper.map = map;
        // Read once and reused for the cover image, the article images and the related stories.
        int maxWidth = getImageMaxWidth();
        this.mode = listMode;
        this.currentLanguage = currentLanguage;
        this.article = article;
        // pendingArticle keeps the untranslated article, so a later onTranslated or
        // restoreOriginalArticle has a baseline even if article is replaced.
        pendingArticle = article;
        translationInfo = translatedArticle;
        this.service = service;
        // Scrolling to the top keeps a reused view from opening the new article at the previous
        // scroll position.
        scrollContainer.scrollTo(0, 0);
        RawCommentsThreadView comments = this.commentsThreadView;
        // The previous article's comment thread is removed and released before a new one may be
        // added below.
        if (comments != null) {
            contentLayout.removeView(comments);
            this.commentsThreadView.release();
            this.commentsThreadView = null;
        }
        // galleryImages is rebuilt and inlineImages is reset, so populateContent chooses inline
        // images afresh for this article.
        galleryImages = this.article.collectImages();
        inlineImages = null;
        hasContinuation = false;
        // The current image must be set before updateCoverImage, which reads currentImage.
        setArticleAndImage(article, currentImage);
        updateCoverImage(maxWidth);
        if (hasAuthor()) {
            // When the publisher is not shown as source, the author header replaces the source row
            // and the author's full profile is requested. The request made for a previous bind is
            // removed first, so only one stays in profileSubscriptions.
            if (!settings.feed.showPublisherAsSource) {
                sourceView.setVisibility(View.GONE);
                postAuthorView.setVisibility(View.VISIBLE);
                postAuthorView.setOnClickListener(new ViewClickListener(this, article));
                postAuthorTitle.setText(article.author.getCreatorName());
                postAuthorDate.setText(article.author.getFormattedDate());
                postAuthorAvatar.setAvatar(article.author.getCreatorName(), article.author.getIconUrl());
                String channelId = article.author.getChannelId();
                CompositeDisposable subscription = this.profileSubscriptions;
                Single observable = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"),
                        "social/profiles/" + URLEncoder.encode(channelId) + "/full")
                        .execute().map(ProfileMappers.FULL).observeOn(AndroidSchedulers.mainThread());
                if (profileRequest != null) {
                    subscription.remove(profileRequest);
                }
                profileRequest = observable.subscribe(new ArticleErrorHandler(this, 2));
                subscription.add(profileRequest);
                followButton.setOnClickListener(new ViewClickListener(this, channelId));
            }
            // In a feed that is not Free, the author profile, bundle products, bundles and
            // subscription state are merged by combineLatest. It emits only after all four
            // subjects have a value, then again on each change; results land in bundlesState.
            if (settings.feed.accessMode != AppConfig.AccessMode.Free) {
                Author contributor = article.author;
                this.bundleSubscriptions.clear();
                // loadBundles runs before subscribing, so a missing author profile is already
                // marked as loading when combineLatest first reads it.
                loadBundles();
                BehaviorSubject<Resource<SocialProfile>> channelIdSubject = getUserRepository().subjectForUser(contributor.getChannelId());
                BehaviorSubject<Resource<List<UserBundleProduct>>> subscribedChannel = getBundleRepository().sectionsSubject;
                BehaviorSubject<Resource<List<Bundle>>> ownedChannel = getBundleRepository().bundlesSubject;
                BehaviorSubject<Resource<SubscriptionState>> subscriptionChannel = getSubscriptionRepository().subjectFor(this.service);
                CompositeDisposable subscription = this.bundleSubscriptions;
                MergeResultsFunction combiner = MergeResultsFunction.INSTANCE;
                Observable combined = Observable.combineLatest(channelIdSubject, subscribedChannel, ownedChannel,
                        subscriptionChannel, combiner).observeOn(AndroidSchedulers.mainThread());
                MutableLiveData<Resource<Quad<SocialProfile, List<UserBundleProduct>, List<Bundle>, SubscriptionState>>> state = bundlesState;
                subscription.add(combined.subscribe(new LiveDataForwarder(state, 3)));
            }
        }
        // Only the first Continuation link counts: it sets hasContinuation and labels the
        // read-more button.
        for (RelatedLink link : this.article.links) {
            if (link.rel == LinkRelation.Continuation) {
                hasContinuation = true;
                readMoreButton.setText(link.title);
                readMoreButton.setOnClickListener(new ViewClickListener(this, link));
                break;
            }
        }
        // Without an issue, the vote view is hidden. Comments also need the feature, a network
        // connection, the config switch and the article's own comment flag. Votes appear whenever
        // the device is online and comments are enabled in the config.
        if (article.issue == null) {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
        } else if (Features.areCommentsAvailable() && !sessionState.isOffline() && settings.articleView.commentsEnabled) {
            if (this.article.isCommentsEnabled()) {
                RawCommentsThreadView view = this.commentsThreadView = new RawCommentsThreadView(getContext(), null, new ArticleCommentsListener(this), service);
                contentLayout.addView(view);
                this.commentsThreadView.bind(service, article, null);
            }
            findViewById(R.id.vote_root_view).setVisibility(View.VISIBLE);
            initVoteController();
        } else if (!sessionState.isOffline() && settings.articleView.commentsEnabled) {
            findViewById(R.id.vote_root_view).setVisibility(View.VISIBLE);
            initVoteController();
        } else {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
        }
        scrollContainer.requestLayout();
        // Header, text and buttons are filled in that order; updateButtons depends on the loading
        // and continuation flags set above.
        populateHeader();
        populateContent();
        updateButtons();
        if (translatedArticle != null) {
            onTranslated(translatedArticle);
        } else if (!article.hidden && !needsSignIn()) {
            if (!shouldHideContent()) {
                articleImages.setImages(galleryImages, this.currentImage, odyssey, maxWidth);
            }
            // Errors from loading the analytics context only go to ErrorLogger; this subscription
            // is not kept in any disposable.
            AppComponent2.getInstance().getAnalyticsRepository().loadContext(article).subscribe(new ArticleEventAction(article, 1), ErrorLogger.LOG_ERROR);
        } else {
            loadArticleDetails(false);
        }
        // Related stories use the same column width limit as the text. Their clicks are forwarded
        // to listener, so listener must be set before a related item is tapped.
        relatedStories.bind(article.relatedArticles, Math.min(maxWidth, MAX_TEXT_WIDTH), new RelatedStoriesView.Listener() {
            @Override
            public void onArticleClick(Article related) {
                ArticleDetailsView.this.listener.onRelatedArticleOpened(related);
            }

            @Override
            public void onArticleMenu(Article related, View view) {
                ArticleDetailsView.this.listener.onRelatedArticleMenu(related, 0, 0, view, false);
            }
        });
        AppConfig config = settings;
        // The stats row shows when comment counts are enabled and columns is non-zero, or when
        // more-articles is enabled and priority is non-zero. Each half then hides itself, together
        // with the separator, when its count is not positive or its setting is off. For example,
        // showCommentCount with columns 5 and showMoreArticles off shows only "5".
        if (config.articleView.showCommentCount && this.article.columns != 0 || config.feed.showMoreArticles && this.article.priority != 0) {
            statsContainer.setVisibility(View.VISIBLE);
            statsSeparator.setVisibility(View.VISIBLE);
            statsMoreParent.setVisibility(View.VISIBLE);
            statsMoreView.setVisibility(View.VISIBLE);
            statsCommentsParent.setVisibility(View.VISIBLE);
            if (this.article.priority > 0 && settings.feed.showMoreArticles) {
                // The more-articles label is formatted with the article's priority count; tapping
                // it goes through click listener variant 5.
                statsMoreView.setText(getResources().getString(R.string.more_articles, Integer.valueOf(this.article.priority)));
                statsMoreParent.setOnClickListener(new ArticleDetailsClickListener(this, 5));
            } else {
                statsMoreView.setVisibility(View.GONE);
                statsMoreParent.setVisibility(View.GONE);
                statsSeparator.setVisibility(View.GONE);
            }
            int count = this.article.columns;
            if (count > 0 && settings.articleView.showCommentCount) {
                statsCommentsView.setText(String.valueOf(count));
                statsCommentsParent.setOnClickListener(new ArticleDetailsClickListener(this, 6));
            } else {
                statsCommentsParent.setVisibility(View.GONE);
                statsSeparator.setVisibility(View.GONE);
            }
        } else {
            statsContainer.setVisibility(View.GONE);
        }
    }

    /** The toolbar's back: the screen showing the article closes it. */
    public void onHostClosed() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    /** Whether the app offers translation at all. */
    public boolean isTranslationEnabled() {
        return AppComponent2.getInstance().getConfig().getFeatureFlags().isTranslateEnabled();
    }

    /** An article can be translated when it belongs to an issue (as the menu's translate item requires). */
    public boolean canTranslate() {
        return article != null && article.issue != null;
    }

    public boolean isTranslated() {
        return translationInfo != null;
    }

    /** Requests the current translation again (after it failed to load). */
    public void translate() {
        if (translationInfo != null) {
            onTranslated(translationInfo);
        }
    }

    /** Opens the link of a picture (an image article's target) in the web viewer. */
    public void openLink(ImageInfo imageInfo) {
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.url)) {
            getPageController().openUrl(getContext(), imageInfo.url);
        }
    }

    public void restoreOriginalArticle() {
        translationDisclaimer.setVisibility(View.GONE);
        // Puts back the untranslated article and rebuilds its gallery list; inlineImages is reset
        // so populateContent chooses inline images again.
        galleryImages = (article = pendingArticle).collectImages();
        inlineImages = null;
        // The cover returns to the image chosen at bind time, which a translated article may have
        // changed.
        currentImage = originalImage;
        translationInfo = null;
        updateCoverImage(getImageMaxWidth());
        populateHeader();
        populateContent();
        // A hook with an empty body in this class, called once the original is shown again.
        onArticleShown();
    }

    /**
     * The app logo is used when social features are on, the author feature is on, and the view is
     * not in SmartFlow mode.
     */
    public final boolean useAppLogo() {
        return isSocialEnabled() && isAuthorFeatureEnabled() && mode != SmartFlowView.SmartFlowMode.SmartFlow;
    }

    /**
     * A social post is an authored article while social features are on but the author feature is
     * off.
     */
    public final boolean isSocialPost() {
        return isSocialEnabled() && !isAuthorFeatureEnabled() && hasAuthor();
    }

    /**
     * Makes sure the author's full profile is loaded or loading, then refreshes the bundle
     * repository. It needs article.author to be non-null.
     */
    public final void loadBundles() {
        String userId = article.author.getChannelId();
        UserStateCache userRepository = getUserRepository();
        Service service = this.service;
        BehaviorSubject subject = userRepository.subjectForUser(userId);
        Object value = subject.getValue();
        // Only when the cached value needs a load is a Cached placeholder pushed, so other
        // observers see a pending state, and the request sent. A value that is already loaded or
        // loading is left alone.
        if (ResourceExtensions.needsLoad((Resource) value)) {
            subject.onNext(new Resource.Cached<>(null, false, 3));
            // The request's disposable belongs to the user repository, not to this view, so
            // release does not cancel it. Success and error are written into the same subject.
            userRepository.disposables.add(new ApiRequest(service, "v2/users/" + URLEncoder.encode(userId) + "/full")
                    .execute().map(ResponseMappers.INFO_MAPPER).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResourceSuccessConsumer<>(subject), new ResourceErrorConsumer<>(userRepository, subject)));
        }
        getBundleRepository().refresh();
    }

    /**
     * Derives the visibility of sign-in, paywall, progress, retry and read-more from needsSignIn,
     * shouldHideContent, loading and contentState. showPaywall starts true and is switched off in
     * each branch that does not want it.
     */
    public final void updateButtons() {
        boolean showSignIn = needsSignIn();
        boolean hideContent = shouldHideContent();
        boolean showPaywall = true;
        // Progress for a running details load shows only when the content is visible and no
        // sign-in is needed.
        boolean showProgressWhileLoading = !hideContent && !showSignIn && loading;
        signInButton.setVisibility(showSignIn ? View.VISIBLE : View.GONE);
        boolean showProgress;
        boolean showRetry;
        if (hideContent) {
            // Hidden content from an author follows contentState: loading shows progress, an error
            // shows retry, success shows the paywall, and any other state shows none of the three.
            // Hidden content without an author shows the paywall.
            if (hasAuthor()) {
                if (ResourceExtensions.isLoading(contentState)) {
                    showProgress = true;
                    showPaywall = false;
                    showRetry = false;
                } else if (!ResourceExtensions.isSuccess(contentState)) {
                    if (ResourceExtensions.isError(contentState)) {
                        showProgress = false;
                        showPaywall = false;
                        showRetry = true;
                    } else {
                        showProgress = false;
                        showPaywall = false;
                        showRetry = false;
                    }
                } else {
                    showProgress = false;
                    showRetry = false;
                }
            } else {
                showProgress = false;
                showRetry = false;
            }
        } else {
            showProgress = showProgressWhileLoading;
            showPaywall = false;
            showRetry = false;
        }
        paywallButton.setVisibility(showPaywall ? View.VISIBLE : View.GONE);
        progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        tryAgainButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        // Read more appears only with a continuation link and when no other control is visible.
        // For example, a continuation article shown in full with loading false shows it, but the
        // same article behind the paywall hides it.
        readMoreButton.setVisibility(!hasContinuation || showPaywall || showProgress || showRetry || showSignIn ? View.GONE : View.VISIBLE);
    }

    public final void updateImageCaption(Article2 image) {
        TextView textView = (TextView) findViewById(R.id.image_caption);
        if (textView != null) {
            // A caption shows only for an image with a URL and a non-empty caption; any other
            // case, including a null image, hides it.
            if (image != null && image.getUrl() != null) {
                TextBlock caption = image.caption;
                if (caption != null && !caption.isEmpty()) {
                    textView.setText(image.caption.text);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            textView.setVisibility(View.GONE);
        }
    }

    public final void updateFollowButton() {
        UserProfile userProfile = this.followState;
        // The follow button shows only for another user's public profile. Its text and style
        // switch between following and follow according to followedByCurrentUser.
        if (userProfile != null && !userProfile.isCurrentUser && !userProfile.isProfilePrivate) {
            followButton.setVisibility(View.VISIBLE);
            if (this.followState.followedByCurrentUser) {
                followButton.setText(R.string.following);
                TextView button = followButton;
                button.setTextAppearance(button.getContext(), R.style.TextAppearance_AppCompat_Widget_Button);
            } else {
                followButton.setText(R.string.follow);
                TextView button = followButton;
                button.setTextAppearance(button.getContext(),
                        R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
            }
            return;
        }
        followButton.setVisibility(View.GONE);
    }

    /**
     * Re-applies the text styles to the header views and to the text children already built, so a
     * font or scale change reaches content already on screen.
     */
    public void applyFontSettings() {
        TextStyler styler = TextStyler.INSTANCE;
        styler.applyTitleStyle(titleView, subTitleView, null, null);
        styler.applyOnImageStyle(titleOnImageView);
        styler.applyCaptionStyle(copyrightView);
        styler.applyCaptionStyle(postAuthorTitle);
        styler.applyCaptionStyle(postAuthorDate);
        TextView sourceByline = this.sourceBylineView;
        if (sourceByline != null) {
            styler.applyCaptionStyle(sourceByline);
        }
        // Only direct TextView and WebView children are restyled. Image layouts and ad frames are
        // other ViewGroups and are skipped.
        for (int i = 0; i < articleText.getChildCount(); i++) {
            View child = articleText.getChildAt(i);
            if (child instanceof TextView) {
                TextStyler.INSTANCE.applyTitleStyle(null, null, null, (TextView) child);
            } else if (child instanceof WebView) {
                WebSettings webSettings = ((WebView) child).getSettings();
                // Web blocks use the same base size as body text: the user's scale plus 16, for
                // example 18 when the scale is 2.
                webSettings.setDefaultFontSize(AppComponent2.getInstance().getUserSettings().getTextViewScale() + 16);
            }
        }
    }

    /**
     * Shows the toolbar title as a publisher logo when withLogo allows one, otherwise as text. A
     * local logo file comes first, then a remote page logo at 24 dp height, then the app logo, and
     * finally plain text.
     */
    public void updateToolbarTitle(boolean withLogo) {
        Article current = article;
        String thumbnailImageUrl;
        String plainTextTitle;
        if (current != null) {
            Issue issue = current.issue;
            if (issue != null) {
                if (issue.getLibraryItem() != null && article.issue.getLibraryItem().getToolbarLogoFile().exists()) {
                    // A local logo file is used only when withLogo is true. If decoding fails, the
                    // code falls through with no URL, so the text title is shown.
                    if (withLogo) {
                        try {
                            Bitmap thumbnailBitmap = BitmapFactory.decodeFile(article.issue.getLibraryItem().getToolbarLogoFile().getAbsolutePath());
                            toolbarArticleTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(toolbarArticleTitle.getResources(), thumbnailBitmap),
                                    null, null, null);
                            toolbarArticleTitle.setText("");
                            return;
                        } catch (Throwable e) {}
                    }
                    thumbnailImageUrl = null;
                } else if (article.issue.hasPageQueryPrefix()) {
                    thumbnailImageUrl = article.issue.getPageHeightQuery(DimensionUtils.dpToPx(24));
                } else {
                    thumbnailImageUrl = null;
                }
                // For an issue article, the text fallback is the issue title, then the headline
                // text.
                plainTextTitle = article.issue.getTitle() != null ? article.issue.getTitle()
                        : article.getHeadline() != null ? article.getHeadline().text : null;
            } else if (current.getHeadline() != null) {
                plainTextTitle = article.getHeadline().text;
                thumbnailImageUrl = null;
            } else if (!isSocialPost()) {
                thumbnailImageUrl = null;
                plainTextTitle = null;
            } else {
                plainTextTitle = article.author.getCreatorName();
                thumbnailImageUrl = null;
            }
        } else {
            thumbnailImageUrl = null;
            plainTextTitle = null;
        }
        // The remote logo arrives asynchronously and then clears the text. Until then, the toolbar
        // keeps whatever it showed before.
        if (thumbnailImageUrl != null && withLogo) {
            RequestBuilder<Bitmap> builder = Glide.with(toolbarArticleTitle.getContext()).asBitmap().load(thumbnailImageUrl);
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ArticleDetailsView.this.toolbarArticleTitle.setCompoundDrawablesWithIntrinsicBounds(
                            new BitmapDrawable(ArticleDetailsView.this.toolbarArticleTitle.getResources(), resource), null, null, null);
                    ArticleDetailsView.this.toolbarArticleTitle.setText("");
                }
            });
        } else if (useAppLogo() && withLogo) {
            // The app logo is loaded at screen width by 24 dp with fitCenter, so it keeps its
            // aspect ratio inside that box.
            RequestBuilder builder = (RequestBuilder) Glide.with(toolbarArticleTitle.getContext()).asDrawable()
                    .load(R.drawable.logo_toolbar)
                    .apply(new RequestOptions().override(DimensionUtils.getScreenSize(toolbarArticleTitle.getContext()).x, DimensionUtils.dpToPx(24))).fitCenter();
            builder.into(new ArticleDrawableTarget(this));
        } else {
            // The plain-text path removes any earlier logo drawable, so a logo from a previous
            // article does not stay next to the text.
            toolbarArticleTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            toolbarArticleTitle.setText(plainTextTitle);
        }
    }

    /**
     * Resets the header to the title-below-image layout, then picks the hashtag. The hashtag is
     * the section name first, then explicitHashtag, then the first of the article's tags. It is
     * shown only in newspaper mode or when the feed enables hashtags.
     */
    public void updateHashtagAndLayout() {
        setImageTint(SCRIM_DRAWABLE);
        toolbarTintImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleOnImageView.setVisibility(View.GONE);
        String tag;
        if (newspaperMode || settings.feed.showHashtag) {
            Article current = article;
            HomeFeedSection section = current.section;
            if (section != null) {
                tag = section.name;
                SectionStyles.getTagColor(section.color, getContext());
            } else {
                tag = explicitHashtag;
                if (tag != null) {
                    getResources().getColor(R.color.pressreader_main_green);
                } else {
                    Set<String> categories = current.tags;
                    if (categories != null && !categories.isEmpty()) {
                        // The tag comes from the set's iteration order, so with several tags the
                        // one shown depends on the Set implementation.
                        tag = (String) article.tags.toArray()[0];
                        getResources().getColor(R.color.pressreader_main_green);
                    } else {
                        tag = null;
                    }
                }
            }
        } else {
            tag = null;
        }
        if (tag != null) {
            // The hashtag prefix setting decides the leading "#": a tag of "Sports" becomes
            // "#Sports" with the prefix and "Sports" without it.
            String hashtag = String.format("%s%s", settings.feed.hashtagPrefix ? "#" : "", tag);
            hashtagView.setText(hashtag);
            hashtagOnImageView.setText(hashtag);
            // Each hashtag copies the visibility of the title it sits beside. Since this method
            // has just hidden the on-image title, the on-image hashtag is hidden too.
            hashtagView.setVisibility(titleView.getVisibility());
            hashtagOnImageView.setVisibility(titleOnImageView.getVisibility());
        } else {
            hashtagView.setVisibility(View.GONE);
            hashtagOnImageView.setVisibility(View.GONE);
        }
        // The parent must be a FrameLayout, or the cast throws. Its layout params are changed in
        // place and take effect on its next layout pass.
        ViewGroup.LayoutParams dialogLayoutParam = ((FrameLayout) getParent()).getLayoutParams();
        dialogLayoutParam.height = -1;
        dialogLayoutParam.width = -1;
    }

    /**
     * Makes image the current and original image. When image is null, a cover is built from the
     * screen size minus the status bar and stored on target. Both fields get the same value, so
     * restoreOriginalArticle returns to it.
     */
    public final void setArticleAndImage(Article target, Article2 image) {
        if (image == null) {
            Context context = getContext();
            Point point = DimensionUtils.getScreenSize(context);
            // The compound assignment lowers point.y itself before the height is read; for
            // example, a 2400 px screen with a 60 px status bar gives 2340.
            int height = point.y -= DimensionUtils.statusBarHeight(context);
            target.coverImage = new ArticlePreviewLayoutManager(context, point.x, height).buildCoverImage(target);
        }
        if (image != null) {
            currentImage = image;
            originalImage = image;
        } else {
            originalImage = currentImage = target.coverImage;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch listener sees every event before normal dispatch. Its result is ignored, so
        // children and scrolling still receive the event.
        touchListener.onTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds an annotation-style block: body size is the user's scale plus 16 sp, Merriweather
     * unless the system font is chosen, 16 dp side margins and an annotation background.
     */
    public final void addTextBlock(TextBlock item) {
        TextView textView = new TextView(articleText.getContext(), null, 0, R.style.TextAppearanceAppCompatBody1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.getInstance().getUserSettings().getTextViewScale() + 16);
        AppComponent2 locator = AppComponent2.getInstance();
        if (!locator.getConfig().appearance.useSystemFont) {
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
        }
        textView.setLineSpacing(0.0F, 1.2F);
        textView.setText(formatText(item.text));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DimensionUtils.dpToPx(16);
        params.setMargins(margin, 0, margin, margin);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.annotation_background);
        textView.setPadding(DimensionUtils.dpToPx(16), 0, 0, 0);
        articleText.addView(textView);
    }

    /**
     * The popup parallax layout uses the fixed popup width resource. Any other layout uses the
     * full screen width.
     */
    public int getImageMaxWidth() {
        if (usesParallaxLayout()) {
            return (int) getContext().getResources().getDimension(R.dimen.article_popup_width);
        }
        return DimensionUtils.getScreenSize(getContext()).x;
    }

    public SmartFlowView.SmartFlowMode getMode() {
        return mode;
    }

    /**
     * Returns the first child's measured height, which for a scroll container is the full content
     * height. Before layout, or with no child, the stored readingMapMaxScroll is returned.
     * scrollContainer must be a ViewGroup.
     */
    public int getReadingMapMaxScroll() {
        int fallback = this.readingMapMaxScroll;
        ViewGroup viewGroup = (ViewGroup) this.scrollContainer;
        View firstChild;
        if (viewGroup.getChildCount() > 0) {
            firstChild = viewGroup.getChildAt(0);
        } else {
            firstChild = null;
        }
        return firstChild != null && firstChild.getHeight() > 0 ? firstChild.getHeight() : fallback;
    }

    @Override
    public String getTranslatedLanguageIso() {
        Translator.Language info = translationInfo;
        return info != null ? info.language : null;
    }

    public UserNotification getUserNotification() {
        return userNotificationHandler;
    }

    /**
     * Renders the block's first HTML markup in a WebView. A block without HTML markup adds no
     * view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void addWebBlock(TextBlock item) {
        WebView web = new WebView(articleText.getContext());
        Iterator<TextBlock.Markup> itr = item.markups.iterator();
        TextBlock.Markup markup;
        do {
            if (!itr.hasNext()) {
                markup = null;
                break;
            }
            markup = itr.next();
        } while (markup.formatting != TextBlock.Formatting.HTML);
        if (markup == null) {
            return;
        }
        // The HTML is wrapped in a body and loaded with the app's asset folder as base URL, so
        // relative asset references resolve there.
        web.loadDataWithBaseURL("file:///android_asset/", "<html><body>" + markup.html + "</body></html>", "text/html", "UTF-8", null);
        web.setWebViewClient(new WebViewClient() {
            // Every link the page tries to open goes to the app's URL opener. Returning true stops
            // the WebView from navigating itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                ArticleDetailsView.getPageControllerOf(ArticleDetailsView.this)
                        .openUrl(ViewNavigator.findActivity(ArticleDetailsView.this.getContext()), request.getUrl().toString());
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are enabled for the embedded markup, while file access from
        // the page and from file URLs is turned off.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = web.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultFontSize(AppComponent2.getInstance().getUserSettings().getTextViewScale() + 16);
        // A transparent background lets the article background show through the web block.
        web.setBackgroundColor(0);
        articleText.addView(web);
    }

    /**
     * Headings are bold and 6 sp larger than body text: the scale plus 22. The top padding is 20
     * raw pixels, while the other sides use 16 dp.
     */
    public final void addHeadingBlock(TextBlock item) {
        TextView textView = new TextView(articleText.getContext(), null, 0, R.style.TextAppearanceAppCompatTitle);
        int textScale = AppComponent2.getInstance().getUserSettings().getTextViewScale();
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale + 22);
        textView.setLineSpacing(0.0F, 1.2F);
        textView.setText(formatText(item.text));
        int padding = DimensionUtils.dpToPx(16);
        textView.setPadding(padding, 20, padding, padding);
        articleText.addView(textView);
    }

    /**
     * Builds a body paragraph: the text is run through formatText for search highlighting, then
     * bold, italic and link spans from the block's markups are applied by character offsets.
     */
    public final void addParagraphBlock(TextBlock item) {
        TextView textView = new TextView(createThemedContext(articleText.getContext()), null, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppComponent2.getInstance().getConfig().articleView.disableHyphenation) {
            textView.setHyphenationFrequency(0);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.getInstance().getUserSettings().getTextViewScale() + 16);
        AppComponent2 locator = AppComponent2.getInstance();
        if (!locator.getConfig().appearance.useSystemFont) {
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
        }
        textView.setLineSpacing(0.0F, 1.3F);
        Spannable text = formatText(item.text);
        for (TextBlock.Markup markup : item.markups) {
            // Each markup's start and end must lie inside the formatted text; setSpan throws
            // otherwise, and populateContent's catch absorbs it. Formattings other than the three
            // listed add nothing.
            switch (markup.formatting) {
                case BOLD:
                    text.setSpan(new StyleSpan(1), markup.start, markup.end, 17);
                    continue;
                case ITALIC:
                    text.setSpan(new StyleSpan(2), markup.start, markup.end, 17);
                    continue;
                case LINK:
                    text.setSpan(new URLSpan(markup.href), markup.start, markup.end, 17);
                    continue;
                default:
                    continue;
            }
        }
        textView.setText(text);
        TextStyles.apply(textView);
        // LinkMovementMethod makes the URLSpans clickable inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int padding = DimensionUtils.dpToPx(16);
        textView.setPadding(padding, 0, padding, padding);
        articleText.addView(textView);
    }

    /**
     * Highlights the article's keywords in the text. The slug separator is passed as the query,
     * and an empty string is used when it is null.
     */
    public final Spannable formatText(String content) {
        ArticleViewHelper viewHelper = ArticleViewHelper.INSTANCE;
        Context context = this.articleText.getContext();
        Article current = article;
        String query = current.slugSeparator;
        return viewHelper.highlightSearchTerms(context, content, query == null ? "" : query, current.keywords, 0);
    }

    /**
     * The previous controller's subscriptions are cleared before it is replaced, so a re-bind does
     * not leave old vote streams running.
     */
    public final void initVoteController() {
        if (voteController != null) {
            voteController.disposables.clear();
        }
        voteController = new VoteController(article, findViewById(R.id.vote_root_view), new CompositeDisposable(), false);
    }

    /**
     * Stops everything the view started: the four subscription groups, votes, comments, the
     * reading map, article image loads, media Glide loads and a pending purchase flow. The
     * CompositeDisposables are cleared rather than disposed, so the view can be bound again
     * afterwards.
     */
    public void release() {
        loadSubscriptions.clear();
        articleSubscriptions.clear();
        profileSubscriptions.clear();
        bundleSubscriptions.clear();
        VoteController controller = this.voteController;
        if (controller != null) {
            controller.disposables.clear();
        }
        RawCommentsThreadView comments = this.commentsThreadView;
        if (comments != null) {
            comments.release();
        }
        articleRenderer.stop();
        articleImages.subscriptions.clear();
        List<ImageView> views = textImageViews;
        if (views != null) {
            for (ImageView view : views) {
                ImageLoadHelper.clear(getContext(), view);
            }
        }
        AuthPresenter presenter = this.pendingDialogRequest;
        if (presenter != null) {
            presenter.dispose();
        }
    }

    public void dismiss() {
        Listener current = this.listener;
        if (current != null) {
            current.onDismissed();
        }
    }

    /**
     * Marks loading and refreshes the buttons first, so the progress view appears before the
     * request starts. Clearing loadSubscriptions drops any earlier details request, so only the
     * latest result reaches ArticleDetailsLoadedCallback together with the invalidate flag.
     */
    public void loadArticleDetails(boolean invalidateArticle) {
        loading = true;
        updateButtons();
        loadSubscriptions.clear();
        loadSubscriptions.add(ArticleDetailsApi.load(service, String.valueOf(article.getKey())).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsLoadedCallback(this, invalidateArticle), new ArticleErrorHandler(this, 0)));
    }

    /**
     * Text style updates are forwarded into headerState through profileSubscriptions, which
     * release clears. Each attach adds a subscription that detach removes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CompositeDisposable subscriptions = this.profileSubscriptions;
        Observable<TextStyler.Update> updates = EventBus.INSTANCE.listen(TextStyler.Update.class).observeOn(AndroidSchedulers.mainThread());
        MutableLiveData<TextStyler.Update> state = headerState;
        // Each attach creates a new subscription and overwrites styleUpdates, so detach can remove
        // exactly the one it created.
        styleUpdates = updates.subscribe(new LiveDataForwarder(state, 2));
        subscriptions.add(styleUpdates);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (styleUpdates != null) {
            // Removing from a CompositeDisposable also disposes the subscription, so style updates
            // stop while the view is off screen.
            profileSubscriptions.remove(styleUpdates);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        // A new touch-down clears any text selection in the article. The event is then handled as
        // usual, since super decides interception.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            articleText.clearSelection();
        }
        return super.onInterceptTouchEvent(event);
    }

    public Context createThemedContext(Context context) {
        return new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light);
    }

    public final boolean hasSubscription() {
        // With no value in contentState yet, the reader is treated as unsubscribed.
        // hasTitleInBundles and hasBundleMatches follow the same rule.
        if (contentState.getValue() == null) {
            return false;
        }
        return contentState.getValue().fourth.hasSubscription();
    }

    public final boolean hasByline() {
        return article.getByline() != null && !TextUtils.isEmpty(article.getByline().text);
    }

    public final boolean hasTitleInBundles() {
        if (contentState.getValue() == null) {
            return false;
        }
        // Checks the bundle products against the profile's owned publications and the bundles, all
        // taken from contentState.
        return ResourceExtensions.hasTitleInBundles(contentState.getValue().second, contentState.getValue().first.ownedPublications,
                false, contentState.getValue().third);
    }

    public void setExplicitHashtag(String hashtag) {
        this.explicitHashtag = hashtag;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    /**
     * The coordinator is told whether a cover image with a rect exists, along with the current
     * scroll offset. The matching listener is then attached: a plain ParallaxScrollView gets
     * ParallaxListener, while a ParallaxOverScrollView gets an empty listener.
     */
    public void setupCoordinator(Toolbar toolbar) {
        Article2 image;
        ScrollCoordinator coordinator;
        coordinator = new ToolbarCoordinator(toolbar, (image = this.currentImage) != null && image.rect != null,
                this.scrollContainer.getScrollY(), new LinkedList<View>() {}) {};
        View container = this.scrollContainer;
        if (container instanceof ParallaxOverScrollView) {
            ParallaxOverScrollView parallaxOverScrollView = (ParallaxOverScrollView) container;
            parallaxOverScrollView.setListener(new ParallaxOverScrollView.Listener() {});
        } else if (container instanceof ParallaxScrollView) {
            ParallaxScrollView parallaxScrollView = (ParallaxScrollView) container;
            parallaxScrollView.setListener(new ParallaxListener(this, parallaxScrollView, coordinator));
        }
    }

    public final boolean hasBundleMatches() {
        if (contentState.getValue() == null) {
            return false;
        }
        return ResourceExtensions.hasBundleMatches(contentState.getValue().third, contentState.getValue().first.ownedPublications, false);
    }

    /**
     * Following needs social features on, the author feature off, both repositories present and
     * following enabled in the reading config.
     */
    public final boolean canFollowAuthor() {
        return isSocialEnabled() && !isAuthorFeatureEnabled() && getBundleRepository() != null && getUserRepository() != null
                && AppComponent2.getInstance().getConfig().reading.followEnabled;
    }

    /**
     * Parallax needs a ParallaxScrollView container and the config switch; the popup subclass
     * replaces this rule.
     */
    public boolean usesParallaxLayout() {
        return scrollContainer instanceof ParallaxScrollView && AppComponent2.getInstance().getConfig().reading.parallaxEnabled;
    }

    /**
     * Sign-in is needed outside SmartFlow, for an authored article while online, when the feed
     * requires login on a device account, or when it is gated and hasSubscription is false. For
     * example, a gated feed opened before contentState has a value needs sign-in.
     */
    public final boolean needsSignIn() {
        boolean loginRequired = settings.feed.accessMode == AppConfig.AccessMode.RequiresLogin && service.isDeviceAccount();
        boolean gated = settings.feed.gated && !hasSubscription();
        return mode != SmartFlowView.SmartFlowMode.SmartFlow && hasAuthor() && !service.getOffline()
                && (loginRequired || gated);
    }

    public final boolean hasAuthor() {
        Article current = article;
        return current != null && current.author != null;
    }

    public final boolean isAuthorFeatureEnabled() {
        return AppComponent2.getInstance().getConfig().reading.authorFeatureEnabled;
    }

    public final boolean isSocialEnabled() {
        return AppComponent2.getInstance().getConfig().account.socialEnabled;
    }

    public void onArticleShown() {}

    public void onArticleHidden() {}

    public int getLayoutId() {
        return R.layout.article_flow_layout;
    }

    /**
     * Same view with the popup layout; parallax there depends on screen width instead of the
     * container type.
     */
    public static class PopupArticleDetailsView extends ArticleDetailsView {
        public PopupArticleDetailsView(Context context, AttributeSet attrs, Toolbar holderToolbar, View decoratorView, LifecycleOwner fragment) {
            super(context, attrs, holderToolbar, decoratorView, fragment);
        }

        @Override
        public boolean usesParallaxLayout() {
            // Parallax turns on only with the config switch and a screen at least 900 dp wide.
            return AppComponent2.getInstance().getConfig().reading.parallaxEnabled && DimensionUtils.screenWidthDp >= 900;
        }

        @Override
        public int getLayoutId() {
            return R.layout.popup_article_flow_layout;
        }
    }

    /**
     * Callbacks from the article view to its host: navigation, loading, article actions, comments
     * and related stories. onLoadingChanged, onClosed, onDismissed and the related-story calls are
     * the ones made in the code shown.
     */
    public interface Listener {
        void onBookmarkRequested(Opinion opinion);

        void onRelatedArticleOpened(Article article);

        void onMenuItemSelected(search.SearchRequest menu);

        void onArticleDownloaded(Article article);

        void onSectionOpened(HomeFeedSection section);

        void onArticleFollowed(Article article);

        void onClosed();

        void onArticleLiked(Article article);

        void onArticleRead(Article article);

        void onLoadingChanged(boolean loading);

        void onArticleSaved(Article article);

        void onArticleShared(Article article);

        void onDismissed();

        void onCommentAdded(AddCommentViewFlow commentView);

        void onRetry();

        void onRelatedArticleMenu(Article article, int relatedIndex, int reactionId, View anchor, boolean isBookmark);
    }
    // ArticleDetailsObserver's calls.
    /** An article is bound (bindArticle ran), so state changes can be shown. */
    public boolean isReady() {
        // Both the article and the service are set together in bindArticle, so this is false only
        // before the first bind.
        return article != null && service != null;
    }

    /** Shows the bound article again for the current account and access state: header, then text. */
    public void reload() {
        // Only the header and text are rebuilt; the buttons are refreshed separately through
        // updateViews.
        populateHeader();
        populateContent();
    }

    /** The controls that follow the access state: sign-in, paywall, progress, retry, read more and follow. */
    public void updateViews() {
        updateButtons();
        updateFollowButton();
    }

    /** A text style changed (font, scale): the styled views are restyled. */
    public void updateLayout() {
        applyFontSettings();
    }

    /** The author's follow state changed. */
    public void updateArticleInfo() {
        updateFollowButton();
    }

    // ArticleTouchListener's calls.
    /** Closes the article (a double tap when R.bool.article_close_on_double_tap is set). */
    public void closeArticle() {
        // Does nothing while no listener is set.
        Listener current = this.listener;
        if (current != null) {
            current.onClosed();
        }
    }

    /**
     * The article's touch listener: a tap goes to the first of the header image, the inline images
     * and the vote view that takes it (handleTouch); gestureHandled then keeps a double tap from
     * closing the article. this$0 is the article view it serves.
     */
    public abstract static class DetailsTouchListener extends ArticleTouchListener {
        public final ArticleDetailsView owner;
        /**
         * Set by dispatchTap when handleTouch takes a tap.
         */
        public boolean gestureHandled;

        public DetailsTouchListener(ArticleDetailsView view) {
            this.owner = view;
        }

        /** True when the view takes the tap. */
        public abstract boolean handleTouch(View view, MotionEvent event);

        /**
         * Passes the tap to handleTouch and records a taken tap in gestureHandled before returning
         * the same result.
         */
        public boolean dispatchTap(View view, MotionEvent event) {
            boolean taken = handleTouch(view, event);
            if (taken) {
                gestureHandled = true;
            }
            return taken;
        }
    }
}

