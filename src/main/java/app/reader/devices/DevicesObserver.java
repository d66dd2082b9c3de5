/*
 * Reacts to each device list result. It hides the progress dialog, points the retry button at
 * RetryClickListener, binds the status view to the resource through ViewHelpers, and submits the
 * resource's list to the adapter.
 */
package app.reader.devices;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.messages.ViewHelpers;

import app.service.Resource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DevicesObserver<T> implements Observer {
    public final DeviceManagementFragment fragment;
    public final View view;

    public DevicesObserver(View view, DeviceManagementFragment deviceManagementFragment) {
        this.view = view;
        this.fragment = deviceManagementFragment;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        this.fragment.hideProgressDialog();
        LoadingStatusView loadingStatusView = (LoadingStatusView) this.view.findViewById(R.id.data_status_view);
        loadingStatusView.getButton().setOnClickListener(new RetryClickListener(this));
        Intrinsics.checkNotNullExpressionValue(resource, "data");
        ViewHelpers.bindLoadingStatusWithDefaults(resource, loadingStatusView, null, 2);
        // A null value clears the adapter, since ListAdapter.submitList treats null as an empty
        // list.
        this.fragment.adapter.submitList((List) resource.getValue());
    }
}
