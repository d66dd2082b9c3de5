/*
 * Builds and shows a themed dialog that asks for a video URL. When OK is pressed, the typed text
 * is passed to the caller's RxJava consumer; Cancel closes the dialog without calling it.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.di.AppComponent2;

import io.reactivex.functions.Consumer;

import com.evsanor.lnc.android.R;

public class DialogFactory {
    public static AlertDialog createAddVideoUrlDialog(Context context,
                                                     Consumer<String> callback) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
                R.style.Theme_Pressreader_Info_Dialog_Alert);

        String title = AppComponent2.getInstance().appContext.getResources().getString(R.string.add_video);
        dialogBuilder.setTitle(title);
        dialogBuilder.setView(R.layout.article_comments_add_video_url);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.article_comments_add_video_url, null, false);

        // The inflated view passed here is the one whose EditText the OK handler reads, so the
        // text entered must come from this instance.
        dialogBuilder.setView(dialogView);

        final EditText urlInput = dialogView.findViewById(R.id.comments_video_url);

        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is dismissed before the callback runs. Any exception the consumer
                // throws is printed and dropped, so closing the dialog never depends on the
                // callback.
                dialog.dismiss();

                try {
                    callback.accept(urlInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // show() creates the dialog, displays it and returns it, so the caller receives an already
        // visible dialog.
        return dialogBuilder.show();
    }
}
