/*
 * Handles one result of an article load, chosen by kind. Kinds 0 and 1 store the loaded
 * ArticleValidator on the presenter and show it. Any other kind treats the value as an error: it
 * prints the stack trace and shows an alert titled with the error string and carrying the
 * exception's message. Every branch hides the progress indicator.
 */
package app.reader;

import androidx.appcompat.app.AlertDialog;

import app.ui.ReaderController;

import article.model.ArticleValidator;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.lnc.android.R;

import ol.e_2;

public final class ActionConsumer implements e_2 {

    public final int kind;
    public final ReaderPresenter presenter;

    public ActionConsumer(final ReaderPresenter presenter, final int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        // Kinds 0 and 1 run identical steps and differ only in which stream hands them the value.
        switch (kind) {
            case 0:
                presenter.session = (ArticleValidator) o;
                ((ReaderController) presenter.view).showArticle(presenter.session);
                ((ReaderController) presenter.view).hideProgress();
                break;

            case 1:
                presenter.session = (ArticleValidator) o;
                ((ReaderController) presenter.view).showArticle(presenter.session);
                ((ReaderController) presenter.view).hideProgress();
                break;

            default:
                // The value must be a Throwable here or the cast throws; getMessage may return
                // null, which leaves the alert without body text.
                final Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
                ((ReaderController) presenter.view).hideProgress();
                final String message = throwable.getMessage();
                final Controller controller = (ReaderController) presenter.view;
                final AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
                builder.i(R.string.error_dialog_title);
                builder.a.f = message;
                builder.k();
        }
    }
}
