package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * An opinion's thread as a list in the native flow stack (back in the toolbar); the flow sets its
 * feed (the opinion's articles) when it opens an opinion.
 */
@SuppressLint("ViewConstructor")
public class OpinionView extends FlowBlockListView {

    public OpinionView(NativeSmartFlow smartFlow, FlowListener listener, Odyssey odyssey,
                       ArticlePreviewLayoutManager layoutManager) {
        super(smartFlow, SmartFlowView.SmartFlowMode.Opinion, listener, odyssey, layoutManager);
        setupToolbar();
    }
}
