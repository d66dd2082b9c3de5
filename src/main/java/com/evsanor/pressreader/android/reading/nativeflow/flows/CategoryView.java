package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import com.evsanor.lnc.android.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.article4.ArticleInfo;
import app.catalog5.ServiceProvider;
import app.collections.ArticleListAdapter;
import app.interests.RecommendationState;
import app.model.Interest;
import feed.CategoryFeed;
import lormerex.LormeRexViewModel;

/**
 * One home feed section (a category or a tag) as a list in the native flow stack: the section's
 * title in the header, its articles from {@link CategoryFeed} (loading starts at once), back in
 * the toolbar. The flow must have been set up (its listener, PDF controller and layout manager). A section that is
 * an interest (a tag of the section's name) gets a Follow button under the toolbar: it adds the interest to the
 * user's tags on the server, or takes it out of them, and tells which.
 */
@SuppressLint("ViewConstructor")
public class CategoryView extends FlowBlockListView {
    public final ViewGroup parentGroup;
    public final ArticleInfo articleInfo;
    public final LifecycleOwner lifecycleOwner;
    public final LormeRexViewModel adsViewModel;
    public final HomeFeedSection section;
    public final String categoryName;
    /** The user's tags; null until the section is found to be an interest. */
    public RecommendationState interests;
    /** The interest the section is, once found. */
    public Interest interest;

    public CategoryView(NativeSmartFlow smartFlow, ViewGroup parentGroup, ArticleInfo articleInfo,
                        LifecycleOwner lifecycleOwner, LormeRexViewModel adsViewModel,
                        HomeFeedSection section, String categoryName) {
        super(smartFlow, SmartFlowView.SmartFlowMode.Category, smartFlow.flowListener, smartFlow.pdfController,
                smartFlow.resizeHandler);
        this.parentGroup = parentGroup;
        this.articleInfo = articleInfo;
        this.lifecycleOwner = lifecycleOwner;
        this.adsViewModel = adsViewModel;
        this.section = section;
        this.categoryName = categoryName;
        Service service = smartFlow.service != null ? smartFlow.service : ServiceProvider.getService("CategoryView");
        CategoryFeed feed = new CategoryFeed(service, section, categoryName);
        adapter = new ArticleListAdapter(feed, imageLoader, pageLoader, tileLoader, scroller, true, null);
        recyclerView.setAdapter(adapter);
        setHeader(feed.title != null ? feed.title : section.title, null);
        setupToolbar();
        // The page covers what lies under it in the flow, in the feed's card colour (as the flow's similar list does).
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.feedCardBackground, value, true);
        setBackgroundColor(value.data);
        RecommendationState tags = new RecommendationState(service);
        disposables.add(tags.clearAndQueryTag(section.title != null ? section.title : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    for (Interest candidate : found) {
                        if (candidate.name.equalsIgnoreCase(section.title)) {
                            interest = candidate;
                            interests = tags;
                            loadFollowed();
                            return;
                        }
                    }
                }, Throwable::printStackTrace));
        followButton.setOnClickListener(v -> toggleFollowed());
    }

    /** Reads the user's tags and shows the button for them. */
    private void loadFollowed() {
        disposables.add(interests.loadSelected()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFollowed, Throwable::printStackTrace));
    }

    /** Follows the interest, or unfollows it when followed; the button shows what the server keeps. */
    private void toggleFollowed() {
        if (interests == null) return;
        boolean followed = interests.selected.contains(interest);
        if (followed) {
            interests.selected.remove(interest);
        } else {
            interests.selected.add(interest);
        }
        followButton.setEnabled(false);
        disposables.add(interests.saveSelected()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFollowed, error -> {
                    error.printStackTrace();
                    // The user's tags stay as they were.
                    if (followed) {
                        interests.selected.add(interest);
                    } else {
                        interests.selected.remove(interest);
                    }
                    showFollowed(new ArrayList<>(interests.selected));
                }));
    }

    private void showFollowed(List<Interest> tags) {
        interests.selected.clear();
        interests.selected.addAll(tags);
        followButton.setText(tags.contains(interest) ? R.string.following : R.string.follow);
        followButton.setEnabled(true);
        followButton.setVisibility(VISIBLE);
    }
}
