/*
 * Three shared instances decide what a dialog button does. Kind 0 calls cancel(), which on Android
 * also fires the dialog's cancel listener. Kinds 1 and 2 call dismiss(), which does not.
 */
package app.newspaper;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

import com.evsanor.pressreader.android.view.ArticleText;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Each constant is created once and can be reused by any dialog, since the listener keeps no
     * state beyond its kind.
     */
    public static final DialogClickListener CANCEL_LISTENER = new DialogClickListener(0);
    public static final DialogClickListener CLOSE_LISTENER = new DialogClickListener(2);
    public static final DialogClickListener DISMISS_LISTENER = new DialogClickListener(1);
    public final int kind;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                String str = NewspaperView.savedArticleTitle;
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                int i2 = ArticleText.DEFAULT_STYLE;
                dialogInterface.dismiss();
                return;
        }
    }

    /**
     * Values other than 0 and 1 act like 2 and dismiss.
     */
    public DialogClickListener(int i) {
        this.kind = i;
    }
}
