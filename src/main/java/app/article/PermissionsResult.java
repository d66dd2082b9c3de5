package app.article;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import smartflow.SmartFlowConfig;

/**
 * Applies an issue's "Mastheads" ({colorImageId, whiteImageId}) once the image root is known
 * (SmartFlowConfig): the colour masthead becomes the issue's query prefix and the white one (for
 * selected items and dark mode) its page query prefix, as "&lt;baseUrl&gt;&lt;imageId&gt;?encoding=png";
 * getHeightQuery/getPageHeightQuery add the height.
 */
public final class PermissionsResult implements Consumer<Object> {
    public final JsonObject mastheads;
    public final Issue issue;

    public PermissionsResult(JsonObject mastheads, Issue issue) {
        this.mastheads = mastheads;
        this.issue = issue;
    }

    @Override
    public void accept(Object value) {
        SmartFlowConfig config = (SmartFlowConfig) value;
        String color = string("colorImageId");
        String white = string("whiteImageId");
        if (color != null) {
            issue.queryPrefix = config.baseUrl + color + "?encoding=png";
        }
        if (white != null) {
            issue.pageQueryPrefix = config.baseUrl + white + "?encoding=png";
        }
    }

    private String string(String key) {
        JsonElement value = mastheads.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
