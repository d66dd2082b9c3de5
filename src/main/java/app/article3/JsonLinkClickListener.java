/*
 * On click, reads the JSON element as a string and asks the flow listener to open it as a link;
 * the view holder argument is not kept.
 */
package app.article3;

import android.view.View;

import app.flow.FlowListener;

import com.google.gson.JsonElement;

public class JsonLinkClickListener implements View.OnClickListener {
    private final JsonElement element;
    private final FlowListener listener;

    public JsonLinkClickListener(OpinionHeaderViewHolder opinionHeaderViewHolder, FlowListener listener, JsonElement element) {
        this.listener = listener;
        this.element = element;
    }

    @Override
    public void onClick(View v) {
        this.listener.openLink(this.element.getAsString());
    }
}
