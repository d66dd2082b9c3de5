/*
 * Binds and unbinds the header rows of a publication details list. For the auto-download row,
 * bindAutoDownload wires the switch both ways: user toggles reach the view model through
 * AutoDownloadCheckListener, and the view model's refreshing value drives the switch through
 * AutoDownloadObserver, with one MutableFlag shared between them to stop the echo. The
 * headerVisible value swaps the switch label for the progress view. Observers added here stay
 * attached to the lifecycle owner until unbind removes them, which ServiceHubAdapter does when a
 * row is recycled.
 */
package app.publications.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;
import util.MutableFlag;
import app.search.PublicationDetailsContract;

public class AutoDownloadViewHolder extends PublicationAdapter.PublicationViewHolder {
    public AutoDownloadViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public final void bindAutoDownload(final PublicationDetailsContract viewModel, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // Set while the switch is updated from the view model, so the check listener ignores it.
        final MutableFlag flag = new MutableFlag();
        flag.value = false;
        final SwitchCompat autoDownloadSwitch = this.itemView.findViewById(R.id.order_cb_subscribe);
        final View progress = this.itemView.findViewById(R.id.order_cb_subscribe_progress);
        Intrinsics.checkNotNullExpressionValue(progress, "progress");
        // The progress view starts hidden until the first headerVisible value arrives.
        progress.setVisibility(View.GONE);
        autoDownloadSwitch.setOnCheckedChangeListener(new AutoDownloadCheckListener(flag, viewModel));
        viewModel.getRefreshing().observe(lifecycleOwner, new AutoDownloadObserver(flag, autoDownloadSwitch));
        viewModel.getHeaderVisible().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object t) {
                Boolean value = (Boolean) t;
                CompoundButton button = autoDownloadSwitch;
                Intrinsics.checkNotNullExpressionValue(button, "autoDownloadSwitch");
                Intrinsics.checkNotNullExpressionValue(value, "value");
                String text;
                // True clears the label and shows progress, and false shows the auto-download
                // label and hides progress. A null value fails the not-null check above.
                if (value) {
                    text = null;
                } else {
                    View itemView = AutoDownloadViewHolder.this.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                    text = itemView.getContext().getString(R.string.auto_download_new_issues);
                }

                button.setText(text);
                View progressView = progress;
                Intrinsics.checkNotNullExpressionValue(progressView, "progress");
                progressView.setVisibility(value ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Removes the observers for this holder's row type, keyed on the view type that createView
     * used to pick its layout. Type 14 drops both auto-download observers and type 15 drops the
     * selected-newspaper observers. Any other type removes nothing and returns false.
     * removeObservers drops every observer tied to that owner on the LiveData, not just this
     * holder's.
     */
    public final boolean unbind(PublicationDetailsContract viewModel, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        if (this.getItemViewType() == 14) {
            viewModel.getRefreshing().removeObservers(lifecycleOwner);
            viewModel.getHeaderVisible().removeObservers(lifecycleOwner);
            return true;
        }

        if (this.getItemViewType() == 15) {
            viewModel.getSelectedNewspaper().removeObservers(lifecycleOwner);
            return true;
        }

        return false;
    }
}
