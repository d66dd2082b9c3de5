/*
 * Builds a feed section from a JSON object, keeping only the id that JsonUtils reads from the Id
 * or id key; section is not assigned here.
 */
package app.article;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import json.JsonUtils;

public class FeedSection {
    public String id;
    public HomeFeedSection section;

    public FeedSection(JsonObject jsonObject) {
        this.id = JsonUtils.getString(jsonObject, null, "Id", "id");
        JsonUtils.getString(jsonObject, null, "Title", "title");
        JsonUtils.getString(jsonObject, null, "IssueDate", "issue.date");
    }
}
