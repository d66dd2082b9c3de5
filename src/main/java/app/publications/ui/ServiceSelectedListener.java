/*
 * Publishes the service chosen in the service spinner to the view model's serviceState. postValue
 * hands the value to the main thread, so observers see it after this callback returns, and several
 * quick selections may deliver only the last one.
 */
package app.publications.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evsanor.pressreader.android.core.Service;

import app.search.PublicationDetailsContract;

public final class ServiceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter spinnerAdapter;
    public final PublicationDetailsContract viewModel;

    public ServiceSelectedListener(ArrayAdapter spinnerAdapter, PublicationDetailsContract viewModel) {
        this.spinnerAdapter = spinnerAdapter;
        this.viewModel = viewModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Service service = (Service) spinnerAdapter.getItem(position);
        viewModel.getServiceState().postValue(service);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
