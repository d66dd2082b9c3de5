package ads;

import com.google.gson.JsonObject;

import java.util.List;

import kotlin.Pair;

/**
 * One ad placement of the ad config: the ad unit and where it shows (screen and position). The
 * config is stored as JSON with the same field names the loader reads back.
 */
public abstract class AdItem {

    public final String unitId;
    public final HubLocation placement;
    public final HubPosition position;

    protected AdItem(String unitId, HubLocation placement, HubPosition position) {
        this.unitId = unitId;
        this.placement = placement;
        this.position = position;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("unitId", unitId);
        if (placement != null) {
            json.addProperty("placement", placement.name());
        }
        if (position != null) {
            json.addProperty("position", position.name());
        }
        return json;
    }

    /** A banner at the top, bottom or inline in a list. */
    public static class BannerAd extends AdItem {
        public BannerAd(String unitId, HubLocation placement, HubPosition position) {
            super(unitId, placement, position);
        }
    }

    /** An ad among the articles, after {@code inlinePosition} articles. */
    public static class InlineAd extends AdItem {
        public final int inlinePosition;

        public InlineAd(String unitId, HubLocation placement, HubPosition position, int inlinePosition) {
            super(unitId, placement, position);
            this.inlinePosition = inlinePosition;
        }

        @Override
        public JsonObject toJson() {
            JsonObject json = super.toJson();
            json.addProperty("inlinePosition", inlinePosition);
            return json;
        }
    }

    /**
     * A full-screen ad between articles: first after {@code first} articles, then every
     * {@code between} articles, at most {@code perSession} times; sizes are (width, height).
     */
    public static class InterstitialAd extends AdItem {
        public final int first;
        public final int between;
        public final int perSession;
        public final List<Pair<Integer, Integer>> sizes;

        public InterstitialAd(String unitId, HubLocation placement, HubPosition position, int first, int between,
                              int perSession, List<Pair<Integer, Integer>> sizes) {
            super(unitId, placement, position);
            this.first = first;
            this.between = between;
            this.perSession = perSession;
            this.sizes = sizes;
        }

        @Override
        public JsonObject toJson() {
            JsonObject json = super.toJson();
            json.addProperty("interstitialFirst", first);
            json.addProperty("interstitialBetween", between);
            json.addProperty("interstitialPerSession", perSession);
            StringBuilder text = new StringBuilder();
            for (Pair<Integer, Integer> size : sizes) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(size.getFirst()).append('x').append(size.getSecond());
            }
            json.addProperty("interstitialSizes", text.toString());
            return json;
        }
    }
}
