package ads;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.Intrinsics;

import app.service.ServiceRepository;

import app.settings2.AppConfig;

import reactive.RxSingle;
import reactive.Scheduler;

import scheduling.IoScheduler;

import state.Reference;

import collections.MapUtils;

import singles.ObservableFactory;

import observers.ConsumerObserver;

import tuples.Pair;

public final class AdManager {

    public final Context context;

    public final AppConfig settings;
    public final ServiceRepository store;

    public String tag;

    public final Reference<Map<HubLocation, List<AdItem>>> adsByPlacement;

    public AdManager(Context context, AppConfig appConfig, ServiceRepository serviceRepository) {

        this.context = context;
        this.settings = appConfig;
        this.store = serviceRepository;

        // Also the name of the private file that holds the saved ad config.
        this.tag = AdManager.class.getSimpleName();
        // Starts empty, so lookups return null until a load or fetch publishes a map.
        this.adsByPlacement = Reference.create(MapUtils.EMPTY);

        // Loads the locally stored ad configuration when ads are enabled.
        if (appConfig.advertisementSettings.enabled) {

            LoadAdConfigTask loadAdConfigTask = new LoadAdConfigTask<>(this);
            ObservableFactory observableFactory = new ObservableFactory<>(loadAdConfigTask, 1);
            Scheduler io = IoScheduler.IO;

            // Both the file read and the consumers run on the IO scheduler, off the constructing
            // thread.
            RxSingle observeOn = observableFactory
                    .subscribeOn(io)
                    .observeOn(io);

            DisplayAdsConsumer displayAdsConsumer = new DisplayAdsConsumer<>(this);
            ErrorLogConsumer errorLogConsumer = new ErrorLogConsumer<>(this);

            observeOn.subscribe(new ConsumerObserver(displayAdsConsumer, errorLogConsumer));

        }

    }

    /**
     * Returns the first ad for the placement whose position matches, or null. The cast to T is
     * unchecked, so asking for the wrong subtype fails where the caller uses the result.
     */
    public final <T extends AdItem> T findAd(HubLocation hubLocation, HubPosition hubPosition) {

        Intrinsics.checkNotNullParameter(hubLocation, "placement");
        Intrinsics.checkNotNullParameter(hubPosition, "position");

        Map<HubLocation, List<AdItem>> data = this.adsByPlacement.get();

        if (data == null) {
            return null;
        } else {

            List<AdItem> adsLst = data.get(hubLocation);

            if (adsLst == null) {
                return null;
            } else {

                Iterator iterator = adsLst.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    Object next = iterator.next();

                    T next2 = (T) next;

                    if (next2.position == hubPosition) {
                        return next2;
                    }
                }
            }
        }
    }

    /**
     * Counts how many (HubLocation, HubPosition) pairs have an ad; each pair counts at most once.
     */
    public final int countAds(Pair... args) {
        int length = args.length;
        int i = 0;
        int i2 = 0;

        while (i < length) {
            AdItem ad = findAd((HubLocation) args[i].first, (HubPosition) args[i].second);
            if (ad != null) {
                i2 = i2 + 1;
            }
            i++;
        }
        return i2;
    }

}
