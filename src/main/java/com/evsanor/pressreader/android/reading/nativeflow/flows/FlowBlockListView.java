package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import com.evsanor.pressreader.android.search.SearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.article.Article;
import app.clicks.ViewClickListener;
import app.collections.ArticleListAdapter;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import clientinfo.AnalyticsClientInfo;
import common.TitleStyle;
import io.reactivex.disposables.CompositeDisposable;
import items.AdapterItem;
import readingmap.ReadingMapHelper;

/**
 * One list of a native smart flow (home feed, category, search results, similar stories, bookmarks,
 * profile, opinion, issue text): a collapsing toolbar (leading icon, title and subtitle, action and
 * trailing icons, search field) over a RecyclerView that shows an ArticleListAdapter over a feed
 * provider. NativeSmartFlow stacks these views; the top one is the one the user sees, and its
 * reading map runs only while it is active. Subclasses set the adapter and may bring their own
 * toolbar layout (getToolbarViewId).
 */
@SuppressLint("ViewConstructor")
public class FlowBlockListView extends LinearLayout {
    /** Read by the consumers of the flow events (no mode of their own is kept). */
    public static final int DEFAULT_MODE = 0;

    public final NativeSmartFlow flowView;
    /** The adapter's listener: what the rows report to the flow. */
    public final FlowListener imageLoader;
    /** The adapter's page renderer (the PDF pages), may be null. */
    public final Odyssey pageLoader;
    /** The adapter's preview layout (cover sizes of the rows). */
    public final ArticlePreviewLayoutManager tileLoader;
    /** The mode of this list (the adapter's mode too). */
    public final SmartFlowView.SmartFlowMode scroller;

    public ArticleListAdapter adapter;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    /** Tracks what is read in this list while it is the active list of the flow. */
    public final ReadingMapHelper readingMap;
    /** Subscriptions that live as long as the view; disposed by release(). */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    /** The backdrop behind the list. */
    public final View background;
    /** The list's frame below the toolbar. */
    public final FrameLayout contentView;
    public final ImageView leadingIcon;
    public final ImageView actionIcon;
    public final ImageView trailingIcon;
    public final View mMenuNav;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View divider;
    public final View headerShadow;
    public final SearchView searchInput;
    public final Button followButton;
    /** The title of a custom header (a subclass's toolbar layout), else the title view. */
    public TextView headerTitle;
    /** Set when the toolbar comes from a subclass's layout (getToolbarViewId). */
    public boolean hasCustomHeader;

    /** The style of the header title set with setHeader (null: the standard one). */
    public TitleStyle titleStyle;

    public FlowBlockListView(NativeSmartFlow smartFlowView, SmartFlowView.SmartFlowMode mode, FlowListener listener,
                             Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager) {
        super(smartFlowView.getContext());
        this.flowView = smartFlowView;
        this.scroller = mode;
        this.imageLoader = listener;
        this.pageLoader = odyssey;
        this.tileLoader = articlePreviewLayoutManager;
        setOrientation(VERTICAL);
        Context context = getContext();

        appBarLayout = new AppBarLayout(context);
        appBarLayout.setId(R.id.article_flow_appbar);
        appBarLayout.setOrientation(VERTICAL);
        collapsingToolbar = new CollapsingToolbarLayout(context);
        collapsingToolbar.setId(R.id.article_flow_collapsing_toolbar_layout);
        appBarLayout.addView(collapsingToolbar, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        leadingIcon = newIcon(context, R.drawable.ic_arrow_back_black_24dp);
        mMenuNav = newIcon(context, R.drawable.ic_menu_24dp);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView = new TextView(context);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        titles.addView(titleView);
        titles.addView(subtitleView);
        actionIcon = newIcon(context, R.drawable.ic_more);
        actionIcon.setVisibility(GONE);
        trailingIcon = newIcon(context, R.drawable.ic_search);
        trailingIcon.setVisibility(GONE);
        toolbar.addView(leadingIcon);
        toolbar.addView(mMenuNav);
        toolbar.addView(titles, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(actionIcon);
        toolbar.addView(trailingIcon);
        appBarLayout.addView(toolbar);

        searchInput = new SearchView(context);
        appBarLayout.addView(searchInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        followButton = new Button(context);
        followButton.setId(R.id.follow_button);
        followButton.setVisibility(GONE);
        appBarLayout.addView(followButton);
        View extender = new FrameLayout(context);
        extender.setId(R.id.toolbar_extender);
        appBarLayout.addView(extender);
        divider = new View(context);
        divider.setBackgroundColor(0x1f000000);
        appBarLayout.addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        headerTitle = titleView;

        int toolbarViewId = getToolbarViewId();
        if (toolbarViewId != 0) {
            // A subclass's toolbar goes into the collapsing part; its own views replace the title row.
            LayoutInflater.from(context).inflate(toolbarViewId, collapsingToolbar, true);
            hasCustomHeader = true;
            toolbar.setVisibility(GONE);
        }
        addView(appBarLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new FrameLayout(context);
        background = new View(context);
        // In the feed's card colour, so that a list stacked in the flow covers the one under it (the opinion and
        // profile flows clear it).
        TypedValue cardColour = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.feedCardBackground, cardColour, true);
        background.setBackgroundColor(cardColour.data);
        contentView.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        contentView.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        headerShadow = new View(context);
        headerShadow.setBackgroundColor(0x22000000);
        headerShadow.setVisibility(GONE);
        contentView.addView(headerShadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4, Gravity.TOP));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        readingMap = new ReadingMapHelper(new AnalyticsClientInfo(mode.name(), 2), AppComponent2.getInstance().getApiClient());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                reportLastArticle();
            }
        });
    }

    private static ImageView newIcon(Context context, int drawable) {
        ImageView icon = new ImageView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        icon.setPadding(padding, padding, padding, padding);
        if (drawable != 0) {
            icon.setImageResource(drawable);
        }
        return icon;
    }

    /** The layout of a subclass's own toolbar; 0 keeps the standard title row. */
    public int getToolbarViewId() {
        return 0;
    }

    public SmartFlowView.SmartFlowMode getMode() {
        return scroller;
    }

    public SearchView getSearchView() {
        return searchInput;
    }

    /**
     * Sets the toolbar's title (null or empty hides it) and its style (null: the standard one).
     */
    public void setHeader(String title, TitleStyle style) {
        this.titleStyle = style;
        headerTitle.setText(title);
        updateHeader();
    }

    /** Shows the header's title and subtitle lines that have text and hides the empty ones. */
    public void updateHeader() {
        headerTitle.setVisibility(TextUtils.isEmpty(headerTitle.getText()) ? GONE : VISIBLE);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitleView.getText()) ? GONE : VISIBLE);
    }

    /**
     * The action icon of the toolbar. drawable 0 hides it; a tinted icon takes the theme's
     * navigation icon colour; replaceTrailing shows it in place of the trailing icon.
     */
    public void setActionIcon(int drawable, boolean tinted, boolean replaceTrailing, View.OnClickListener listener) {
        if (drawable == 0) {
            actionIcon.setVisibility(GONE);
            actionIcon.setOnClickListener(null);
            return;
        }
        actionIcon.setImageResource(drawable);
        if (tinted && actionIcon.getDrawable() != null) {
            TypedValue value = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.navigationIconColor, value, true);
            actionIcon.getDrawable().setTint(value.data);
        }
        actionIcon.setOnClickListener(listener);
        actionIcon.setVisibility(VISIBLE);
        if (replaceTrailing) {
            trailingIcon.setVisibility(GONE);
        }
    }

    /** The toolbar of a stacked list: the leading icon goes back in the flow, the trailing one opens the search. */
    public void setupToolbar() {
        leadingIcon.setVisibility(VISIBLE);
        leadingIcon.setOnClickListener(v -> flowView.navigateBack(true, true));
        mMenuNav.setVisibility(GONE);
        trailingIcon.setOnClickListener(v -> {
            searchInput.setVisibility(VISIBLE);
            searchInput.setIconifiedByDefault(false);
        });
        searchInput.setVisibility(GONE);
        updateHeader();
    }

    /** The toolbar of a root list: the menu icon opens the main screen instead of going back. */
    public void initToolbar() {
        leadingIcon.setVisibility(GONE);
        mMenuNav.setVisibility(VISIBLE);
        mMenuNav.setOnClickListener(new ViewClickListener(this, flowView));
        searchInput.setVisibility(VISIBLE);
        updateHeader();
    }

    /** Tells the listener which article is at the top of the list. */
    private void reportLastArticle() {
        if (adapter == null || imageLoader == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last; i++) {
            AdapterItem row = adapter.getItem(i);
            FeedItem item = row != null ? row.item : null;
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                imageLoader.setLastArticleDisplayed(this, article);
                return;
            }
        }
    }

    /** Ends the list's work when it leaves the flow: subscriptions, loading, reading map, rows. */
    public void release() {
        disposables.clear();
        readingMap.stop();
        if (adapter != null) {
            adapter.disposables.clear();
        }
        recyclerView.setAdapter(null);
    }
}
