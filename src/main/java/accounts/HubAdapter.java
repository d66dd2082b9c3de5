package accounts;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.analytics.DimensionUtils;
import app.newsfeed.BaseController;

/**
 * One account's hub: the account's name over its two screens, its subscriptions and its devices.
 * In the accounts screen's detail pane (embedded) the host opens them; pushed alone from the menu
 * the hub opens them on its own router.
 */
public final class HubAdapter extends BaseController {

    /** The host that opens the account's screens (AccountsController). */
    public interface Listener {
        /** Opens the account's subscriptions. */
        void showServiceDetails(Service service);

        /** Opens the account's devices. */
        void showServiceModal(Service service);

        /** The account is gone: the host drops its selection. */
        void clearSelection();
    }

    /** The account, from the arguments, refreshed by load() from the account list. */
    public Service service;

    public HubAdapter(Bundle args) {
        super(args);
    }

    public static HubAdapter create(Service service) {
        Bundle args = new Bundle();
        args.putParcelable("service", service);
        return new HubAdapter(args);
    }

    public static HubAdapter newInstance(Service service) {
        return create(service);
    }

    /** Embedded in another screen the hub shows no toolbar of its own. */
    public void setEmbedded(boolean embedded) {
        getArgs().putBoolean("embedded", embedded);
        if (embedded) {
            getArgs().putBoolean("hideToolbar", true);
        }
    }

    public boolean isEmbedded() {
        return getArgs().getBoolean("embedded", false);
    }

    /** Takes the account from the arguments and its current state from the account list; null once it was removed. */
    public void load() {
        Service argument = getArgs().getParcelable("service");
        service = argument == null ? null
                : AccountServices.getAccountManager("ServiceLocator.getInstance()").findServiceById(argument.serviceId);
    }

    /** The host screen when it opens the account's screens, else null. */
    private Listener findListener() {
        Controller parent = getParentController();
        if (parent instanceof Listener) {
            return (Listener) parent;
        }
        Controller target = getTargetController();
        return target instanceof Listener ? (Listener) target : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        load();
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DimensionUtils.dpToPx(16);
        root.setPadding(padding, padding, padding, padding);
        if (service == null) {
            Listener listener = findListener();
            if (listener != null) {
                listener.clearSelection();
            }
            return root;
        }

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText(service.getBestTitle());
        root.addView(title);
        root.addView(createRow(context, R.string.perf_my_subscriptions, true));
        root.addView(createRow(context, R.string.manage_devices, false));
        return root;
    }

    private TextView createRow(Context context, int textRes, final boolean subscriptions) {
        TextView row = new TextView(context);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = DimensionUtils.dpToPx(12);
        row.setPadding(0, padding, 0, padding);
        row.setText(textRes);
        row.setOnClickListener(view -> open(subscriptions));
        return row;
    }

    /** Opens the account's subscriptions or its devices, through the host when there is one. */
    void open(boolean subscriptions) {
        if (service == null) {
            return;
        }
        Listener listener = findListener();
        if (listener != null) {
            if (subscriptions) {
                listener.showServiceDetails(service);
            } else {
                listener.showServiceModal(service);
            }
            return;
        }
        Router router = getRouter();
        if (subscriptions) {
            getPageController().openIxnotor(router, service.serviceId);
        } else {
            getPageController().openArticleFeed(router, null);
        }
    }
}
