/*
 * Fetches the account's bundles with the XML command get-bundles and builds them while the reply
 * is parsed. Listeners on bundles/bundle and on its newspaper children run during request.execute,
 * so they are registered before it. A bundle is added to the list at its start tag, and each later
 * newspaper element is attached to that bundle. The caller gets the bundles in reply order, with
 * their titles filled in.
 */
package app.api;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.service.MutableRef;
import util.DateFormats;

/**
 * The bundles on sale to the service's account (XML `get-bundles`): one Bundle per
 * {@code <bundle>} with the titles it covers as NewspaperBundleInfo ({@code <newspaper cid price
 * issue-date issue-weekdays apply-to-sections is-exclude/>}, "all" = every title). Blocking; the
 * bundle manager runs it on the IO scheduler and fills the titles' catalog entries afterwards.
 */
public final class BundleLoader<V> implements Callable<List<Bundle>> {
    public final Service service;

    public BundleLoader(Service service) {
        this.service = service;
    }

    @Override
    public List<Bundle> call() throws Exception {
        final List<Bundle> bundles = new ArrayList<>();
        // Holds the bundle whose start tag came last; newspaper elements go to it, so this relies
        // on each newspaper appearing after its own bundle tag in the reply.
        final MutableRef<Bundle> current = new MutableRef<>(null);
        DeviceListResponse request = new DeviceListResponse("get-bundles", false, true);
        Element bundle = request.root.getChild("bundles").getChild("bundle");
        bundle.setStartElementListener(attributes -> {
            Bundle item = read(attributes);
            current.value = item;
            // The list grows at the start tag, so a bundle is already listed when its newspaper
            // children arrive and fill its infos.
            bundles.add(item);
        });
        bundle.getChild("newspaper").setStartElementListener(attributes -> {
            Bundle owner = current.value;
            // A newspaper element seen before any bundle has no owner and is dropped.
            if (owner != null) {
                owner.getBundleInfos().add(new NewspaperBundleInfo(attributes));
            }
        });
        request.execute(service);
        return bundles;
    }

    /** One bundle from its attributes (missing numbers read 0, missing flags false). */
    static Bundle read(Attributes attributes) {
        Bundle bundle = new Bundle();
        bundle.setBundleId(parseLong(attributes.getValue("bundle-id"), 0L));
        String catalogId = attributes.getValue("catalog-id");
        bundle.setCatalogId(catalogId != null ? catalogId : "0");
        bundle.setProductCode(attributes.getValue("product-id"));
        bundle.setDescription(attributes.getValue("description"));
        bundle.setImageUrl(attributes.getValue("image-url"));
        bundle.setPeriod(attributes.getValue("duration"));
        bundle.setPriceText(attributes.getValue("price"));
        bundle.currency = attributes.getValue("currency");
        bundle.formattedPrice = attributes.getValue("formatted-price");
        bundle.setFree(DateFormats.parseBool(attributes.getValue("is-free")));
        bundle.setSubscription(DateFormats.parseBool(attributes.getValue("is-subscription")));
        bundle.setDigital(DateFormats.parseBool(attributes.getValue("is-digital")));
        bundle.setTrial(DateFormats.parseBool(attributes.getValue("is-trial")));
        bundle.setHidden(DateFormats.parseBool(attributes.getValue("is-hidden")));
        String isDefault = attributes.getValue("is-default");
        // Without the attribute the default flag stays null, not false, so "unset" stays distinct
        // from "not default".
        bundle.setDefault(isDefault != null ? DateFormats.parseBool(isDefault) : null);
        // A missing or unreadable sort-order or position becomes 0; larger values are cast down to
        // int.
        bundle.setSortOrder((int) parseLong(attributes.getValue("sort-order"), 0L));
        bundle.setPosition((int) parseLong(attributes.getValue("position"), 0L));
        String expiry = attributes.getValue("expiry-date");
        // An absent expiry-date leaves the bundle's expiry untouched, while an unparseable one
        // sets it to null.
        if (expiry != null) {
            try {
                bundle.setExpiryDate(DateFormats.parseDate(expiry));
            } catch (ParseException ignored) {
                bundle.setExpiryDate(null);
            }
        }
        return bundle;
    }

    static long parseLong(String text, long missing) {
        if (text == null) {
            return missing;
        }
        try {
            // The text is trimmed first, so " 12 " reads 12, but "12a" throws and falls back to
            // the missing value.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return missing;
        }
    }
}
