package readingmap;

import com.google.gson.JsonObject;

/**
 * What is read on one screen of text (an article): the article it belongs to, the part of it that is
 * shown (start and end as fractions of the whole, 0 to 1), the scale it is shown at, whether the text
 * is the whole article, and its language (and the language it was translated from). A reading-time
 * report of ReadingMapHelper carries it.
 */
public final class ReadingMap {
    public String source;
    public float start;
    public float end;
    public float scale;
    public boolean complete;
    public String language;
    public String originalLanguage;
    public Object trackingData;

    public void init(String source, float start, float end, float scale, boolean complete, String language,
            String originalLanguage, Object trackingData) {
        this.source = source;
        this.start = start;
        this.end = end;
        this.scale = scale;
        this.complete = complete;
        this.language = language;
        this.originalLanguage = originalLanguage;
        this.trackingData = trackingData;
    }

    /** The map as sent in a report; absent values are left out. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (source != null) json.addProperty("articleId", source);
        json.addProperty("start", start);
        json.addProperty("end", end);
        json.addProperty("scale", scale);
        json.addProperty("complete", complete);
        if (language != null) json.addProperty("language", language);
        if (originalLanguage != null) json.addProperty("originalLanguage", originalLanguage);
        if (trackingData != null) json.addProperty("trackingData", trackingData.toString());
        return json;
    }
}
