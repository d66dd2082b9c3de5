package listeners;

import android.sax.StartElementListener;

import ads.AdItem;
import ads.HubLocation;
import ads.HubPosition;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.xml.sax.Attributes;

/**
 * Start element listener of a googleAds/banner element of get-google-ads-banners: adds the ad it
 * describes to the list, read with the rules of the stored ad config (placement, position, unitId,
 * inlinePosition, interstitial*). Banners of other kinds (a placement no screen knows, such as
 * the edition banners) are left out.
 */
public final class BannerListener implements StartElementListener {

    public final List<AdItem> items;
    public final int kind;

    public BannerListener(List<AdItem> items, int kind) {
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        String placementValue = attributes.getValue("placement");
        HubLocation placement = placementValue != null ? HubLocation.parse(placementValue) : null;
        String unitId = attributes.getValue("unitId");
        if (placement == null || unitId == null) {
            return;
        }
        String positionValue = attributes.getValue("position");
        HubPosition position = positionValue != null ? HubPosition.parse(positionValue) : HubPosition.INTERSTITIAL;
        if (position == HubPosition.INLINE && placement == HubLocation.ARTICLE) {
            items.add(new AdItem.InlineAd(unitId, placement, position, Integer.parseInt(attributes.getValue("inlinePosition"))));
        } else if (position == HubPosition.INTERSTITIAL && placement == HubLocation.ARTICLE) {
            List<Pair<Integer, Integer>> sizes = new ArrayList<>();
            for (String size : attributes.getValue("interstitialSizes").split(",")) {
                String[] parts = size.split("x");
                sizes.add(new Pair<>(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())));
            }
            items.add(new AdItem.InterstitialAd(unitId, placement, position,
                    Integer.parseInt(attributes.getValue("interstitialFirst")),
                    Integer.parseInt(attributes.getValue("interstitialBetween")),
                    Integer.parseInt(attributes.getValue("interstitialPerSession")), sizes));
        } else {
            items.add(new AdItem.BannerAd(unitId, placement, position));
        }
    }
}
