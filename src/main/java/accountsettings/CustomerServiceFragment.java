/*
 * Shows the configured customer-service phone number and email address, hiding each one whose
 * setting is empty, and makes them tappable: the email opens a mailto compose intent and the phone
 * opens the dialer. The settings are read from the application config when the fragment is
 * constructed. The toolbar's navigation button passes to the activity's back handling.
 * setToolbarHidden stores the flag in the arguments and then applies it to the toolbar when a view
 * exists.
 */
package accountsettings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.di.AppComponent2;
import app.newsfeed.BaseController;
import app.settings2.AppConfig;
import ui.ToolbarUtils;

import com.evsanor.lnc.android.R;

/**
 * Fragment presenting View with Customer Service options.
 */
public final class CustomerServiceFragment extends BaseController {
    /**
     * Fetched once at construction; onCreateView reads the phone and email from it each time it
     * builds the view.
     */
    public final AppConfig.SettingsOptions settings = AppComponent2.getInstance().getConfig().getSettingsOptions();

    @Override
    public String getTitle() {
        return getString(R.string.customer_service);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pr_customer_service, container, false);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Once the fragment is detached the activity is null, and the back press is
                // skipped.
                Activity activity = CustomerServiceFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        final TextView customerServicePhone = view.findViewById(R.id.customer_service_phone);
        if (TextUtils.isEmpty(this.settings.getPrefFeedbackPhoneNumber())) {
            customerServicePhone.setVisibility(View.GONE);
        } else {
            customerServicePhone.setText(this.settings.getPrefFeedbackPhoneNumber());
        }

        final TextView customerServiceEmail = view.findViewById(R.id.customer_service_email);
        if (TextUtils.isEmpty(this.settings.getPrefFeedbackEmail())) {
            customerServiceEmail.setVisibility(View.GONE);
        } else {
            customerServiceEmail.setText(this.settings.getPrefFeedbackEmail());
        }

        customerServiceEmail.setOnClickListener(new EmailClickListener(customerServiceEmail, this));
        // This second check, on the configured number, decides the final visibility of the phone
        // row, matching the check above.
        String phoneNumber = this.settings.getPrefFeedbackPhoneNumber();
        customerServicePhone.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
        customerServicePhone.setOnClickListener(new PhoneClickListener(customerServicePhone, this));

        return view;
    }

    public final void setToolbarHidden(boolean b) {
        // Stored in the arguments first and read back to set visibility, so the argument holds the
        // flag; with no view yet, only the argument changes.
        getArgs().putBoolean("hideToolbar", b);

        View view = getView();
        if (view != null) {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                ToolbarUtils.setVisible(toolbar, !getArgs().getBoolean("hideToolbar", false));
            }
        }
    }

    public final static class EmailClickListener implements View.OnClickListener {
        public final TextView emailView;
        public final CustomerServiceFragment fragment;

        public EmailClickListener(TextView emailView, CustomerServiceFragment fragment) {
            this.emailView = emailView;
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View it) {
            // The address is taken from the row's displayed text. ACTION_SENDTO offers only apps
            // that handle the mailto scheme.
            Uri data = Uri.fromParts("mailto", emailView.getText().toString(), null);
            Intent intent = new Intent(Intent.ACTION_SENDTO, data);

            // Any exception from starting the activity, such as when no app handles the intent, is
            // caught and ignored, so the tap then has no effect.
            try {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    public final static class PhoneClickListener implements View.OnClickListener {
        public final TextView phoneView;
        public final CustomerServiceFragment fragment;

        public PhoneClickListener(TextView phoneView, CustomerServiceFragment fragment) {
            this.phoneView = phoneView;
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View it) {
            // Same pattern as the email listener, with a tel URI and ACTION_DIAL, which opens the
            // dialer with the number filled in instead of placing the call.
            Uri data = Uri.fromParts("tel", phoneView.getText().toString(), null);
            Intent intent = new Intent(Intent.ACTION_DIAL, data);

            try {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }
}
