/*
 * Keeps the app's ads grouped by placement in a BehaviorSubject and answers lookups against its
 * latest map. When advertisement display is enabled, the constructor starts LoadAdConfigTask on
 * the IO scheduler. DisplayAdsConsumer publishes the map that task returns, and ErrorLogConsumer
 * logs any failure. findAd reads whatever map is current and picks the ad for a placement and
 * position. countAds checks several such pairs at once. Before any load finishes, every lookup
 * returns null.
 */
package ads;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.service.ServiceRepository;

import app.settings2.AppConfig;

import io.reactivex.Single;
import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.collections.MapsKt;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.Pair;

public final class AdManager {

    public final Context context;

    public final AppConfig settings;
    public final ServiceRepository store;

    /**
     * The simple class name is also the name of the app-private file that LoadAdConfigTask reads
     * and SaveAdConfigConsumer writes, so changing it leaves earlier saved config unread.
     */
    public String tag;

    /**
     * Each publish replaces the whole map. Readers only ever see the latest one.
     */
    public final BehaviorSubject<Map<HubLocation, List<AdItem>>> adsByPlacement;

    public AdManager(Context context, AppConfig appConfig, ServiceRepository serviceRepository) {

        this.context = context;
        this.settings = appConfig;
        this.store = serviceRepository;

        this.tag = AdManager.class.getSimpleName();
        // Seeded with an empty map, so a lookup made before loading completes finds no list and
        // returns null.
        this.adsByPlacement = BehaviorSubject.createDefault(MapsKt.emptyMap());

        // Loads the locally stored ad configuration when ads are enabled.
        if (appConfig.getAdvertisementSettings().isAdvertisementDisplayEnabled()) {

            LoadAdConfigTask loadAdConfigTask = new LoadAdConfigTask<>(this);
            SingleFromCallable observableFactory = new SingleFromCallable<>(loadAdConfigTask);
            Scheduler io = Schedulers.io();

            // Both reading the file and delivering the result happen on IO threads, so the
            // consumers never run on the main thread.
            Single observeOn = observableFactory
                    .subscribeOn(io)
                    .observeOn(io);

            DisplayAdsConsumer displayAdsConsumer = new DisplayAdsConsumer<>(this);
            ErrorLogConsumer errorLogConsumer = new ErrorLogConsumer<>(this);

            // A missing file or malformed JSON goes to ErrorLogConsumer and leaves the empty seed
            // map published.
            observeOn.subscribe(new ConsumerSingleObserver(displayAdsConsumer, errorLogConsumer));

        }

    }

    /** The article view's name for findAd. */
    public final <T extends AdItem> T getAdItem(HubLocation hubLocation, HubPosition hubPosition) {
        return findAd(hubLocation, hubPosition);
    }

    /**
     * Returns the first ad, in stored list order, whose position equals the given one. It returns
     * null when there is no map, no list for the placement, or no matching position. The cast to T
     * is unchecked, so asking for the wrong subtype fails at the caller's assignment.
     */
    public final <T extends AdItem> T findAd(HubLocation hubLocation, HubPosition hubPosition) {

        Intrinsics.checkNotNullParameter(hubLocation, "placement");
        Intrinsics.checkNotNullParameter(hubPosition, "position");

        Map<HubLocation, List<AdItem>> data = this.adsByPlacement.getValue();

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
     * Each argument must be a Pair of HubLocation and HubPosition. For example, pairs (ARTICLE,
     * INLINE) and (ARTICLE, INTERSTITIAL) with only an inline article ad loaded give 1. A
     * duplicated pair is counted each time.
     */
    public final int countAds(Pair... args) {
        int length = args.length;
        int i = 0;
        int i2 = 0;

        while (i < length) {
            AdItem ad = findAd((HubLocation) args[i].getFirst(), (HubPosition) args[i].getSecond());
            if (ad != null) {
                i2 = i2 + 1;
            }
            i++;
        }
        return i2;
    }

}
