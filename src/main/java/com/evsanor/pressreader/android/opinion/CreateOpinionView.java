package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evsanor.lnc.android.R;

/**
 * The full-screen form for writing a new opinion, laid over the flow: a back button
 * (R.id.dialog_back), the create button (R.id.create_opinion) and the opinion editor
 * (R.id.add_opinion_view). The flow that adds it wires the buttons and the editor.
 */
public class CreateOpinionView extends FrameLayout {
    public CreateOpinionView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.create_opinion_view, this, true);
    }
}
