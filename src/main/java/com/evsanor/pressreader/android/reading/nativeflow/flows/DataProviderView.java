package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * A list of the native flow stack over a data provider the flow sets (similar stories and the
 * like), in the given mode. A stacked list goes back in the flow from its toolbar; a root one
 * opens the main menu.
 */
@SuppressLint("ViewConstructor")
public class DataProviderView extends FlowBlockListView {
    public final boolean stacked;

    public DataProviderView(NativeSmartFlow smartFlow, SmartFlowView.SmartFlowMode mode, FlowListener listener,
                            Odyssey odyssey, ArticlePreviewLayoutManager layoutManager, boolean stacked) {
        super(smartFlow, mode, listener, odyssey, layoutManager);
        this.stacked = stacked;
        if (stacked) {
            setupToolbar();
        } else {
            initToolbar();
        }
    }
}
