/*
 * Dialog button handler whose kind, fixed at construction, picks one of four reactions. These are:
 * dismiss and refresh issues, refresh with a true flag, dismiss and refresh without checks, or
 * open the full-version install link. Every reaction acts on the shared AuthPresenter, so changes
 * such as the dialogShowing flag land on that presenter.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.nav.ViewNavigator;
import com.evsanor.lnc.android.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AuthPresenter host;

    public DialogClickListener(final AuthPresenter host, final int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (kind) {
            case 0:
                final AuthPresenter host = this.host;
                // A finishing activity makes the click a no-op, so the dialog is not dismissed and
                // dialogShowing is not reset.
                if (host.activity.isFinishing()) {
                    return;
                }
                dialogInterface.dismiss();
                host.dialogShowing = false;
                host.refreshIssues(false);
                return;
            case 1:
                // Leaves the dialog open and only calls refreshIssues with true.
                this.host.refreshIssues(true);
                return;
            case 2:
                final AuthPresenter host2 = this.host;
                dialogInterface.dismiss();
                host2.refreshIssues(false);
                return;
            default:
                final AuthPresenter host3 = this.host;
                if (host3.activity.isFinishing()) {
                    return;
                }
                dialogInterface.dismiss();
                final ViewNavigator navigator = host3.navigator;
                final Activity activity = host3.activity;
                Intrinsics.checkNotNullParameter(activity, "activity");
                try {
                    // The link comes from a string resource. When no app resolves the VIEW intent
                    // a chooser is started instead, and any failure is printed rather than thrown.
                    final Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(navigator.context.getString(R.string.install_fullversion_link)));
                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_VIE\u2026stall_fullversion_link)))");
                    if (intent.resolveActivity(navigator.context.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        activity.startActivity(Intent.createChooser(intent, navigator.context.getString(R.string.install_fullversion)));
                    }
                } catch (final Throwable t) {
                    t.printStackTrace();
                }
        }
    }
}
