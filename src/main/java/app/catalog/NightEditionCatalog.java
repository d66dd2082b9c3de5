/*
 * Keeps an in-memory map from publication cid to its night-edition value. The constructor first
 * restores a JSON list saved in the "NightEditionStorage" preferences under "data". With no
 * scheduler given, that restore runs on the constructing thread before the event subscription is
 * made. It then listens for custom catalog load events, keeps only publications with a non-empty
 * night edition, saves that list and rebuilds the map from it. Both paths feed the map through
 * overrideEditions, so the map always reflects the most recently restored or loaded list.
 */
package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.bus.EventBus;
import kotlin.jvm.internal.Intrinsics;

public final class NightEditionCatalog {
    /**
     * Filled only by overrideEditions, in the order of the last list given.
     */
    public final Map<String, String> editionsById;
    public final EditionStorage storage;

    public NightEditionCatalog(EditionStorage editionStorage) {
        Intrinsics.checkNotNullParameter(editionStorage, "storage");
        this.storage = editionStorage;
        this.editionsById = new LinkedHashMap<>();
        // Restore the editions saved by an earlier catalog load
        io.reactivex.disposables.Disposable p = io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public final void run() throws IOException {
                EditionStorage storage = NightEditionCatalog.this.storage;
                final class LoadCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                    public LoadCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        List list = (List) o;
                        Intrinsics.checkNotNullParameter(list, "it");
                        NightEditionCatalog.overrideEditions(NightEditionCatalog.this, list);
                        return kotlin.Unit.INSTANCE;
                    }
                }
                LoadCallback callback = new LoadCallback();
                Objects.requireNonNull(storage);
                // The key is missing until the first catalog load is saved, so a fresh install
                // leaves the map empty.
                String string = storage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE).getString("data", null);
                if (string != null) {
                    // A null parse result leaves the map untouched. Malformed JSON makes fromJson
                    // throw, which ends the restore before the callback runs.
                    List list = (List) new Moshi.Builder().build().adapter(storage.listType).fromJson(string);
                    if (list != null) {
                        callback.invoke(list);
                    }
                }
            }
        }).subscribe();
        Objects.requireNonNull(p, "disposable is null");
        io.reactivex.internal.util.OpenHashSet disposables = new io.reactivex.internal.util.OpenHashSet<>(16, 0.75F);
        disposables.add(p);
        // On each custom catalog load, persist the publications that have a night edition
        io.reactivex.disposables.Disposable subscription = EventBus.INSTANCE.listen(CustomCatalogXmlLoader.CustomCatalogLoadedEvent.class).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Iterable<CustomCatalogXmlLoader.Publication> iterable = ((CustomCatalogXmlLoader.CustomCatalogLoadedEvent) o).publications;
                ArrayList arrayList = new ArrayList();
                for (CustomCatalogXmlLoader.Publication publication : iterable) {
                    // Publications with an empty nightEdition are dropped, so they are neither
                    // saved nor placed in the map.
                    if ((publication.nightEdition.length() > 0 ? 1 : 0) != 0) {
                        arrayList.add(publication);
                    }
                }
                EditionStorage editionStorage = NightEditionCatalog.this.storage;
                Objects.requireNonNull(editionStorage);
                Intrinsics.checkNotNullParameter(arrayList, "data");
                SharedPreferences sharedPreferences = editionStorage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026e\", Context.MODE_PRIVATE)");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                // Overwrites the previously saved list with the filtered one, which the next
                // construction restores. apply queues the disk write in the background.
                editor.putString("data", new Moshi.Builder().build().adapter(editionStorage.listType).toJson(arrayList));
                editor.apply();
                // The map is rebuilt from the same filtered list just saved, so memory and storage
                // hold the same publications.
                NightEditionCatalog.overrideEditions(NightEditionCatalog.this, arrayList);
            }
        });
        Objects.requireNonNull(subscription, "disposable is null");
        disposables.add(subscription);
    }

    /**
     * Clears the map and then refills it, so cids missing from the new list lose their entry. A
     * duplicate cid keeps the later publication's value. Lists [a→x] and then [b→y] leave only
     * b→y.
     */
    public static final void overrideEditions(NightEditionCatalog catalog, List list) {
        catalog.editionsById.clear();
        for (CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) list) {
            catalog.editionsById.put(publication.cid, publication.nightEdition);
        }
    }
}
