/*
 * Web view client for the smart-flow page that intercepts outgoing links. mailto links are handed
 * to an email app through ACTION_SENDTO, and http or https links go through a yes/no dialog before
 * being opened with ACTION_VIEW. Every other URL, and http links when no activity is available,
 * fall through to the default WebViewClient handling.
 */
package reading.smartflow.bridge;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import app.newspaper.ReaderActivity;

public class SmartFlowWebViewClient extends WebViewClient {

    public final SmartFlowView smartFlowView;

    public SmartFlowWebViewClient(SmartFlowView smartFlowView) {
        this.smartFlowView = smartFlowView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

        if (url.startsWith("mailto:")) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                    Uri.parse(url));
            try {
                smartFlowView.activity.startActivity(emailIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
            // Returning true keeps the WebView from loading the mailto link itself, even when no
            // app could handle it.
            return true;
        }

        // The prefix test also matches https, so secure links get the same confirmation.
        if (url.startsWith("http")) {
            ReaderActivity activity = smartFlowView.activity;
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);

                builder.setTitle(R.string.app_name);
                String title = smartFlowView.activity.getString(R.string.navigate_external_link, url);

                // The message is written straight into the builder's parameters and holds the URL
                // inserted into the navigate_external_link string.
                builder.P.mMessage = title;
                builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any failure to open the link, such as no app to handle it or a malformed
                        // URI, is printed and otherwise ignored, after the dialog has already
                        // closed.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            smartFlowView.activity.startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                builder.show();
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

}
