package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import androidx.lifecycle.LifecycleOwner;

import app.article4.ArticleInfo;
import app.catalog5.ServiceProvider;
import app.collections.ArticleListAdapter;
import feed.CategoryFeed;
import lormerex.LormeRexViewModel;

/**
 * One home feed section (a category or a tag) as a list in the native flow stack: the section's
 * title in the header, its articles from {@link CategoryFeed} (loading starts at once), back in
 * the toolbar. The flow must have been set up (its listener, PDF controller and layout manager).
 */
@SuppressLint("ViewConstructor")
public class CategoryView extends FlowBlockListView {
    public final ViewGroup parentGroup;
    public final ArticleInfo articleInfo;
    public final LifecycleOwner lifecycleOwner;
    public final LormeRexViewModel adsViewModel;
    public final HomeFeedSection section;
    public final String categoryName;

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
    }
}
