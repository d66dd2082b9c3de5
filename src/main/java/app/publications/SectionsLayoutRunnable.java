/*
 * Runnable that puts a list of sections into the hub controller's sections recycler. On its first
 * run it creates a PublicationsAdapter and stores it on the controller. It sizes the adapter from
 * the view's measured width, loads the sections and attaches it. Later runs reuse the stored
 * adapter and only update its sections.
 */
package app.publications;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.newsfeed.BaseController;
import app.newsfeed.LifecycleBridge;
import app.publications.ui.PublicationsAdapter;
import app.search.HubScreen;

import java.util.List;

public final class SectionsLayoutRunnable implements Runnable {

    public final View view;
    public final PublicationsHubController viewController;
    public final List sections;
    public final RecyclerView sectionsRecycler;

    public SectionsLayoutRunnable(View view, PublicationsHubController publicationsHubController, List list, RecyclerView recyclerView) {
        this.view = view;
        this.viewController = publicationsHubController;
        this.sections = list;
        this.sectionsRecycler = recyclerView;
    }

    @Override
    public final void run() {
        View view = this.view;
        PublicationsHubController hubController = this.viewController;
        PublicationsAdapter sectionsAdapter = hubController.sectionsAdapter;
        // The adapter is created once and then kept on the controller; the controller's viewModel
        // must be set before the first run.
        if (sectionsAdapter == null) {
            HubScreen hubScreen = hubController.viewModel;
            if (hubScreen == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            LifecycleBridge<BaseController> viewLifecycleOwner = hubController.getViewLifecycleOwner();
            PublicationsAdapter publicationsAdapter = new PublicationsAdapter(hubScreen, viewLifecycleOwner);
            // Filter selections from the adapter are routed back to the hub controller.
            publicationsAdapter.listener = new NewspaperFilterListener(hubController);
            hubController.sectionsAdapter = publicationsAdapter;
            // The measured width is read when the runnable runs, so it must run after the view has
            // been measured; a width of 0 is passed on unchanged.
            publicationsAdapter.containerWidth = view.getMeasuredWidth();
            List sections = this.sections;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            publicationsAdapter.updateSections(sections, context);
            // Sections are loaded before the adapter is attached, so the recycler gets a filled
            // adapter.
            this.sectionsRecycler.setAdapter(publicationsAdapter);
        } else {
            // The existing adapter keeps its earlier containerWidth; only its sections change,
            // using the recycler's context.
            List sections = this.sections;
            Context context = this.sectionsRecycler.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "safePublicationSections.context");
            sectionsAdapter.updateSections(sections, context);
        }
    }
}
