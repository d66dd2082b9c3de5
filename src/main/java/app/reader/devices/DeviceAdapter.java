/*
 * Shows the account's devices in a RecyclerView, one row per device with its name and either a
 * last-active date or a this-device label. Rows for other devices show a deauthorize button.
 * Clicking it passes the activation number, client number and client name to the callback given at
 * construction. New lists arrive through submitList, and DiffUtil compares items with equals.
 */
package app.reader.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;

import account.AccountDevice2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

public final class DeviceAdapter extends ListAdapter<AccountDevice2, DeviceAdapter.DeviceViewHolder> {
    /**
     * Both checks use equals, so items that are the same always also have equal contents. DiffUtil
     * therefore never reports a row as changed in place, and an edited device becomes a removal
     * plus an insertion.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areContentsTheSame(Object o, Object o1) {
            AccountDevice2 oldItem = (AccountDevice2) o;
            AccountDevice2 newItem = (AccountDevice2) o1;
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Object o, Object o1) {
            AccountDevice2 oldItem = (AccountDevice2) o;
            AccountDevice2 newItem = (AccountDevice2) o1;
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };
    public final Function3<String, String, String, Unit> onDeviceAction;
    /**
     * Formats dates as two-digit month, two-digit day and four-digit year separated by dots, fixed
     * to the US locale so the pattern ignores the device language.
     */
    public final SimpleDateFormat dateFormat;

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final DeviceAdapter adapter;
        public final View deauthorize;
        public final TextView lastActive;
        public final TextView name;

        /**
         * Each lookup result is checked, so a row layout without the last_active, deauthorize or
         * name id throws here.
         */
        public DeviceViewHolder(View view) {
            super(view);
            this.adapter = DeviceAdapter.this;
            View findViewById = view.findViewById(R.id.last_active);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.last_active)");
            this.lastActive = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.deauthorize);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.deauthorize)");
            this.deauthorize = findViewById2;
            View findViewById3 = view.findViewById(R.id.name);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.name)");
            this.name = (TextView) findViewById3;
        }
    }

    public DeviceAdapter(Function3<? super String, ? super String, ? super String, Unit> onDeviceAction) {
        super(DIFF_CALLBACK);
        this.onDeviceAction = (Function3<String, String, String, Unit>) onDeviceAction;
        this.dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        AccountDevice2 device = getItem(position);
        // Both branches set the button's visibility because holders are recycled; without this, a
        // row would keep the previous device's state.
        if (device.isCurrentDevice) {
            holder.deauthorize.setVisibility(View.GONE);
            holder.lastActive.setText(holder.itemView.getContext().getString(R.string.device_management_this_device));
        } else {
            holder.deauthorize.setVisibility(View.VISIBLE);
            String string = holder.itemView.getContext().getString(R.string.device_management_date);
            // The resource string takes one argument, the formatted last-active date.
            String text = String.format(string, Arrays.copyOf(new Object[]{this.dateFormat.format(device.lastActiveAt)}, 1));
            holder.lastActive.setText(text);
        }
        holder.name.setText(device.clientName);
        // The listener is created anew on every bind so that a recycled holder reports the device
        // it currently shows.
        holder.deauthorize.setOnClickListener(new DeviceClickListener(holder, device));
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_management_view_holder, parent, false);
        return new DeviceViewHolder(view);
    }
}
