/*
 * RxJava consumer for an ArticleDetailsView whose behaviour is fixed by the type given at
 * construction. Types 0 and 1 handle errors, and any other type takes a follow-state update. The
 * incoming value is cast to match its branch, so the type must agree with what the stream emits.
 */
package app.articledetails;

import android.widget.Toast;

import app.profile.UserProfile;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleErrorHandler implements io.reactivex.functions.Consumer {
    public final int type;
    public final ArticleDetailsView articleView;

    public ArticleErrorHandler(ArticleDetailsView articleView, int type) {
        this.type = type;
        this.articleView = articleView;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                ArticleDetailsView articleView1 = this.articleView;
                Throwable th = (Throwable) t;
                // Loading is cleared and the buttons are redrawn before any message, so the view
                // becomes usable again; an IssueBuyingRequiredException gets no toast.
                articleView1.loading = false;
                articleView1.updateButtons();
                if (!(th instanceof IssueBuyingRequiredException)) {
                    Toast.makeText(articleView1.getContext(), th.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                ArticleDetailsView articleView2 = this.articleView;
                Throwable th2 = (Throwable) t;
                // Tells the listener that loading stopped, then shows an alert titled with the
                // connection error string and carrying the throwable's message.
                articleView2.listener.onLoadingChanged(false);
                articleView2.getUserNotification().createAlert(articleView2.getContext(), articleView2.getContext().getResources().getString(R.string.error_connection), th2.getMessage()).show();
                break;
            default:
                ArticleDetailsView articleView3 = this.articleView;
                // Any type other than 0 or 1 lands here, and the value is treated as the user's
                // profile that drives the follow button.
                articleView3.followState = (UserProfile) t;
                articleView3.updateFollowButton();
                break;
        }
    }
}
