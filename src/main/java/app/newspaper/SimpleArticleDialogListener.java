package app.newspaper;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di.AppComponent2;
import app.nav.ViewNavigator;

/**
 * The host of the translated-article dialog over the page viewer: the close button ends the
 * dialog; a section picked in the article ends it too and opens the section's feed in the
 * viewer's navigation.
 */
public final class SimpleArticleDialogListener implements SimpleArticleView.Listener {
    public final NewspaperView newspaperView;
    public final SimpleArticleView view;
    public final AlertDialog dialog;

    public SimpleArticleDialogListener(NewspaperView newspaperView, SimpleArticleView view, AlertDialog dialog) {
        this.newspaperView = newspaperView;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        view.visibilityTracker.onHidden();
        dialog.dismiss();
    }

    @Override
    public void onSectionOpened(HomeFeedSection section) {
        onClose();
        Router router = ViewNavigator.findHostRouter(newspaperView);
        AppComponent2.getInstance().getNavigationController().openSection(router, section);
    }
}
