package ads;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
// import com.evsanor.pressreader.android.core.net.NetworkFactory; (no counterpart: DeviceListResponse owns its connection, README 15)

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import listeners.BannerListener;

import io.reactivex.subjects.BehaviorSubject;

public final class FetchGoogleAdsTask<V> implements Callable {

    public final AdManager manager;
    public final Service service;

    public FetchGoogleAdsTask(AdManager manager, Service service) {
        this.manager = manager;
        this.service = service;
    }

    @Override
    public Object call() {
        Service service = this.service;
        DeviceListResponse request = new DeviceListResponse("get-google-ads-banners", false, false);
        // request.httpClient = NetworkFactory.create(); (no counterpart: the request owns its connection, README 15)
        ArrayList<AdItem> data = new ArrayList<>();
        // The listener adds one item to data for each googleAds/banner element in the response.
        request.root.getChild("googleAds").getChild("banner").setStartElementListener(new BannerListener(data, 1));
        // A failed request is logged and ends the call with its error, so the ads published and
        // stored before are kept.
        try {
            request.execute(service, null, 30000, 30000);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        BehaviorSubject<Map<HubLocation, List<AdItem>>> adsByPlacement = this.manager.adsByPlacement;
        Map<HubLocation, List<AdItem>> map = new LinkedHashMap<>();

        // Groups by placement; the LinkedHashMap keeps the first-seen order of placements and the
        // response order within each list.
        for (AdItem adItem : data) {
            List<AdItem> list = map.get(adItem.placement);
            if (list == null) {
                list = new ArrayList<>();
                map.put(adItem.placement, list);
            }
            list.add(adItem);
        }

        adsByPlacement.onNext(map);

        return data;
    }
}
