package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The search results list of the native flow stack: back in the toolbar and the query field shown
 * open; the flow sets its query, adapter and header for each search.
 */
@SuppressLint("ViewConstructor")
public class SearchResultsView extends FlowBlockListView {

    public SearchResultsView(NativeSmartFlow smartFlow, FlowListener listener, Odyssey odyssey,
                             ArticlePreviewLayoutManager layoutManager) {
        super(smartFlow, SmartFlowView.SmartFlowMode.Search, listener, odyssey, layoutManager);
        setupToolbar();
        searchInput.setVisibility(VISIBLE);
    }
}
