package search;

import org.json.JSONObject;

/**
 * What the user searches for: the text, the kind of result asked for ("Articles") and the optional
 * filters (author, languages, newspapers, countries, start, stop, date, hideSimilar, in) as a JSON
 * object; filters not set are absent.
 */
public class SearchRequest {
    public final String text;
    public final String type;
    public final JSONObject data = new JSONObject();

    public SearchRequest(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    /** The filter's value, "" when it is not set. */
    public String getDataParameter(String key) {
        return data.optString(key);
    }
}
