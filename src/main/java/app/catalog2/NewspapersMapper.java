/*
 * Turns a search Resource holding a PublicationsSearchResult into a Resource of newspaper cells
 * through resource.map, with one NewspaperItem per CatalogItem in the same order. When the result,
 * its newspapers resource or that resource's list is null, map receives null instead.
 * PublicationsViewModel.items is built from filterState.results through this mapper by
 * Transformations.map.
 */
package app.catalog2;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.service.Resource;

import androidx.arch.core.util.Function;

import onboarding.OnboardingItem;

public final class NewspapersMapper<I, O> implements Function {
    public static final NewspapersMapper INSTANCE = new NewspapersMapper<>();

    @Override
    public Object apply(Object o) {
        Resource resource = (Resource) o;
        PublicationsSearchResult result = (PublicationsSearchResult) resource.getValue();
        Resource<List<CatalogItem>> newspapers;
        Iterable items;
        if (result != null && (newspapers = result.getNewspapers()) != null) {
            items = newspapers.getValue();
        } else {
            items = null;
        }
        if (items != null) {
            // The list is presized from the collection's size, or to 10 when the iterable is not a
            // collection.
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (CatalogItem catalogItem : (Iterable<CatalogItem>) items) {
                arrayList.add(new OnboardingItem.NewspaperItem(catalogItem));
            }
            return resource.map(arrayList);
        }
        return resource.map(null);
    }
}
