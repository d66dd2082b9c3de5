/*
 * Binds the service chooser in a publication details row each time a new latest catalog item is
 * observed. It collects the item's services through AuthPresenter.applyCatalogItem. It shows a
 * spinner of those services, with bottom padding, only when the view model has no service and more
 * than one service was found; otherwise it hides the spinner and zeroes the padding. Selection
 * changes go to a ServiceSelectedListener built on the same adapter and view model.
 */
package app.publications.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent2;
import app.search.PublicationDetailsContract;
import app.service.AuthPresenter;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout;

import java.util.ArrayList;

/**
 * Shows a service selection spinner when the latest catalog item is available from more than one
 * service and no service has been chosen yet.
 */
public final class ServiceSpinnerBinder implements Observer {
    public final AutoDownloadViewHolder holder;
    public final PublicationDetailsContract viewModel;

    @Override
    public void onChanged(Object o) {
        CatalogItem latest = (CatalogItem) o;
        RecyclerView.ViewHolder holder = this.holder;
        PublicationDetailsContract viewModel = this.viewModel;
        ArrayList collectedServices = new ArrayList<>();
        AuthPresenter.AuthState handlers = new AuthPresenter.AuthState();
        handlers.type = latest.type;
        // collectedServices is filled only by this call, and handlers.service, seeded with the
        // item's type, later serves as a fallback selection.
        AuthPresenter.applyCatalogItem(latest, null, collectedServices, handlers);

        FrameLayout serviceSelectionRoot =
                (ServiceSelectionFrameLayout) holder.itemView.findViewById(R.id.service_selection_root);
        Spinner spinner = (Spinner) holder.itemView.findViewById(R.id.service_spinner);

        // Example: no chosen service and two collected services shows the spinner; a single
        // service, or a service already set, hides it.
        if (viewModel.getService() == null && collectedServices.size() > 1) {
            spinner.setVisibility(View.VISIBLE);

            Context context = holder.itemView.getContext();
            serviceSelectionRoot.setPadding(0, 0, 0,
                    context.getResources()
                    .getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing));
            Context context1 = holder.itemView.getContext();
            ArrayAdapter adapter = new ArrayAdapter<>(context1, android.R.layout.simple_spinner_item, collectedServices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new ServiceSelectedListener(adapter, viewModel));
            Service service = (Service) viewModel.getServiceState().getValue();
            // The selection prefers the view model's service state, then the service from
            // applyCatalogItem, then the one ServiceProvider returns; it is applied without
            // animation.
            if (service == null) {
                service = handlers.service;
            }
            spinner.setSelection(adapter.getPosition(service == null
                    ? app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")
                    : service), /*animation*/ false);
        } else {
            spinner.setVisibility(View.GONE);
            // Resetting the padding matters because the holder's view can be bound again after it
            // showed the spinner.
            serviceSelectionRoot.setPadding(0, 0, 0, 0);
        }
    }

    public ServiceSpinnerBinder(AutoDownloadViewHolder holder, PublicationDetailsContract viewModel) {
        this.holder = holder;
        this.viewModel = viewModel;
    }
}
