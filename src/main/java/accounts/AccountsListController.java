/*
 * Shows the user's accounts in a ListView: the active service first, then the remaining services,
 * then optionally an add-account or sign-in row. reloadAccounts rebuilds items and a
 * service-to-row map through addAccountItem, refreshes the adapter, then picks the selected
 * account and passes it to the parent controller, which must implement AccountsHost.
 * AccountsAdapter draws each item and attaches an AccountItemClickListener that calls back into
 * selectItem. In single-panel mode selection is skipped, and that flag is saved and restored under
 * the "mIsSinglePanel" key.
 */
package accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.analytics.DimensionUtils;
import app.clicks.ViewClickListener;
import app.di.AppComponent2;
import app.newsfeed.BaseController;
import app.service.NetworkUtils;
import dates.DateFormats;
import handlers.ClickListener;
import app.catalog5.ServiceProvider;

import com.bumptech.glide.Glide;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class AccountsListController extends BaseController{

    /**
     * Rows in display order; each reloadAccounts clears and rebuilds the list, and the adapter
     * reads it by index.
     */
    public ArrayList<AccountItem> items = new ArrayList<>(3);
    public ListView listView;
    /**
     * When true, selectItem returns at once and reloadAccounts sets no selection on the host.
     */
    public boolean singlePanel;

    /** Kotlin property form of singlePanel (AccountsController sets it as isSinglePanel). */
    public boolean isSinglePanel() {
        return singlePanel;
    }

    public void setSinglePanel(boolean singlePanel) {
        this.singlePanel = singlePanel;
    }

    /**
     * One list row; a null service marks the add-account or sign-in row, which the adapter draws
     * with a plus icon and no avatar or count.
     */
    public class AccountItem {

        public AccountItem(Service service, String title, String subTitle, boolean enabled, android.view.View.OnClickListener listener) {
            this.service = service;
            this.title = title;
            this.count = subTitle;
            this.enabled = enabled;
            this.listener = listener;
        }

        public Service service;
        public String title;
        /**
         * Holds the subtitle passed to the constructor; an empty value hides the count view.
         */
        public String count;
        /**
         * Set only by selectItem, which leaves at most one row true.
         */
        public boolean selected;
        public boolean enabled;
        public android.view.View.OnClickListener listener;
    }

    /** A host that opens an account's pages when one is chosen in the list. */
    public interface Listener {
        void showMainPage(Service service);

        void showServicePage(Service service);
    }

    /**
     * Contract the parent controller must meet; reloadAccounts casts getParentController to it, so
     * any other parent fails with ClassCastException.
     */
    public interface AccountsHost {
        void refreshAccounts();

        Service getSelectedService();

        void setSelectedService(Service service);
    }

    class AccountsAdapter extends BaseAdapter {

        // outer controller, reached by the item click listener
        final AccountsListController owner = AccountsListController.this;

        @Override
        public int getCount() {
            int count = items.size();
            AppComponent2.getInstance().getServiceRepository();
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; rows are read straight from items.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 belongs to a position one past the last item, which getCount does not report;
            // real rows are 0 for an account and 1 for the null-service row, fitting the three
            // types declared below.
            if (position == items.size()) {
                return 2;
            }

            return items.get(position).service == null ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == items.size()) {
                // getCount never counts a row past the items
                throw null;
            }

            // Reuses a row that ListView hands back for recycling, otherwise inflates
            // accounts_list_item.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_list_item, parent, false);
            }

            final AccountItem item = items.get(position);
            convertView.setEnabled(item.enabled);
            convertView.setSelected(item.selected);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
            convertView.setContentDescription(item.title);
            // Account rows replace the content description with one built from the service's
            // toString, and show the subtitle in the count view only when it is non-empty.
            if (item.service != null) {
                item.service.getClass();
                convertView.setContentDescription("ServiceContentDescription_" + item.service.toString());
                TextView countView = (TextView) convertView.findViewById(R.id.count);
                if (TextUtils.isEmpty(item.count)) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(item.count);
                }
            } else {
                convertView.findViewById(R.id.plus).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.avatar).setVisibility(View.GONE);
                convertView.findViewById(R.id.count).setVisibility(View.GONE);
            }

            // A new listener on each bind captures this row's item and position, so a recycled
            // view clicks through to the row it currently shows.
            convertView.setOnClickListener(new AccountItemClickListener(this, item, position));
            ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            // For a registered user with a non-empty nickname, the nickname is loaded as the
            // avatar image URL; every other row shows the user_photo drawable.
            if (item.service != null && item.service.isRegisteredUser() && !TextUtils.isEmpty(item.service.nickname)) {
                String imageUrl = item.service.nickname;
                // Appends square size parameters, using & when a query already exists: if
                // dpToPx(40) returns 120, "img/a?s=1" becomes "img/a?s=1&width=120&height=120",
                // and "img/a" becomes "img/a?width=120&height=120".
                imageUrl = String.format("%1$s" + (imageUrl.contains("?") ? "&" : "?") + "width=%2$d&height=%2$d", imageUrl, DimensionUtils.dpToPx(40));
                Glide.with(avatarView)
                        .load(imageUrl)
                        .placeholder(R.drawable.user_photo)
                        .into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.user_photo);
            }

            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        listView = new ListView(layoutInflater.getContext());
        // The adapter is attached before any reload, because reloadAccounts and selectItem reach
        // it through listView.getAdapter().
        listView.setAdapter(new AccountsAdapter());
        // First creation loads with getActive true, which forces the selection to the offline or
        // active account; later attaches reload through onAttach with false and keep the host's
        // choice.
        if (items.isEmpty()) {
            reloadAccounts(true);
        }

        return listView;
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        reloadAccounts(false);
    }

    /**
     * getActive true ignores the host's current selection, recomputes it, and pushes it to the
     * host even when it has not changed.
     */
    public void reloadAccounts(boolean getActive) {
        List<Service> accounts = AppComponent2.getInstance().getServiceRepository().getAllServices();
        items.clear();
        HashMap<Service, Integer> map = new HashMap<>();
        // The active service is taken out of the list and added first, so when present it sits at
        // row 0 and does not appear twice.
        Service active = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (active != null) {
            accounts.remove(active);
            addAccountItem(active, map);
        }

        for (Service service : accounts) {
            addAccountItem(service, map);
        }

        // The trailing row appears only when online, when the SDK options allow adding accounts
        // and when the app mode is not restricted. Its label is add_account when services exist
        // and sing_in otherwise.
        if(NetworkUtils.isNetworkConnected() &&
                AppComponent2.getInstance().getConfig().getSdkModeOptions().getAllowAddAccount() &&
                !AppComponent2.getInstance().getConfig().getAppMode().isRestricted()) {
            AccountItem item = new AccountItem(null, this.getActivity().getString(!AppComponent2.getInstance().getServiceRepository().getAllServices().isEmpty() ? R.string.add_account : R.string.sing_in), null, true, new ClickListener(this));
            items.add(item);
        }

        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        Service selectedAccount = ((AccountsHost) this.getParentController()).getSelectedService();
        // Recomputed when the host has none or getActive is set; the loop overwrites active with
        // the first offline service from reachability, so offline wins.
        if (selectedAccount == null || getActive) {
            // stays on the active account when no offline service is found
            selectedAccount = active;
            for(Service service : AppComponent2.getInstance().getServiceReachability().getServices(false) ) {
                if(service.getOffline()) {
                    selectedAccount = service;
                    break;
                }
            }
        }

        // Only a service that got a row in this rebuild can be selected; the map gives its row,
        // for example 0 for the active service.
        if (!singlePanel && selectedAccount != null && map.containsKey(selectedAccount)) {
            selectItem(items, map.get(selectedAccount));
            // The host is told only when forced or when its selection is a different object,
            // compared by reference.
            if (getActive || ((AccountsHost) this.getParentController()).getSelectedService() != selectedAccount) {
                ((AccountsHost) this.getParentController()).setSelectedService(selectedAccount);
            }
        }
    }

    /**
     * Appends one account row and records its index in the map passed as items, which is not the
     * items field.
     */
    public final void addAccountItem(Service account, HashMap<Service, Integer> items) {
        // Offline accounts stay tappable even in restricted mode; online accounts are disabled
        // there.
        boolean enabled = account.getOffline() || !AppComponent2.getInstance().getConfig().getAppMode().isRestricted();
        ArrayList<AccountItem> accounts = this.items;
        String title;
        // Unregistered online accounts get the generic pressreader_account title; registered or
        // offline ones use their display name.
        if (!account.isRegisteredUser() && !account.getOffline()) {
            title = this.getActivity().getString(R.string.pressreader_account);
        } else {
            title = account.getDisplayName();
        }

        String subtitle;
        // Device accounts show the unregistered label. Others show the user's full name when it is
        // non-empty, else displayTitle, and the null check throws if that is null.
        if (account.isDeviceAccount()) {
            subtitle = AppComponent2.getInstance().appContext.getString(R.string.unregistered);
        } else {
            if (account.userInfo != null) {
                String fullName = account.userInfo.fullName;
                SimpleDateFormat dateFormat = DateFormats.dateFormat;
                if (!TextUtils.isEmpty(fullName)) {
                    UserInfo userInfo = account.userInfo;
                    Intrinsics.checkNotNull(userInfo);
                    subtitle = userInfo.fullName;
                } else {
                    subtitle = account.displayTitle;
                }
            } else {
                subtitle = account.displayTitle;
            }

            Intrinsics.checkNotNull(subtitle);
        }

        AccountItem item = new AccountItem(account, title, subtitle, enabled, new ViewClickListener(this, account));

        accounts.add(item);
        // size() - 1 is the index of the row just appended; for example, the third row gets 2.
        items.put(account, this.items.size() - 1);
    }

    /**
     * Marks only the row at position as selected, so position 1 of three rows gives false, true,
     * false; a position outside the list clears every flag.
     */
    public final void selectItem(List<AccountItem> items, int position) {
        if (singlePanel)
            return;

        for (int i = 0; i < items.size(); i++) {
            AccountItem item = items.get(i);
            item.selected = i == position;
        }

        // Scrolls to the row, then redraws so the new selected flags reach the views.
        listView.setSelection(position);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsSinglePanel", singlePanel);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to false when the key is absent.
        singlePanel = savedInstanceState.getBoolean("mIsSinglePanel", false);
    }
}
