/*
 * Callback that runs when a Resource carries a list of catalog items. It replaces the view model's
 * selected newspapers with that list, refreshes the action mode and reloads content.
 */
package app.catalog2;

public final class UpdateItemsAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<app.service.Resource<? extends java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem>>, kotlin.Unit> {
    public final PublicationsViewModel owner;

    @Override
    public kotlin.Unit invoke(app.service.Resource<? extends java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem>> resource) {
        app.service.Resource<? extends java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem>> it = resource;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem> items = it.getValue();
        // A Resource with no value is ignored, which leaves the current selection and content
        // untouched.
        if (items != null) {
            owner.selectedNewspapers.clear();
            owner.selectedNewspapers.addAll(items);
            // The selection is replaced before the action mode and the content are refreshed, so
            // both see the new list.
            owner.updateActionMode();
            owner.loadContent();
        }
        return kotlin.Unit.INSTANCE;
    }

    public UpdateItemsAction(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.owner = publicationsViewModel;
    }
}
