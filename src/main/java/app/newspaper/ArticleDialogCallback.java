/*
 * Acts on a language picked from the article menu. Kind 1 passes the article and language to
 * NativeSmartFlow.applyTranslation. Kind 0 builds a SimpleArticleView in a light-themed context
 * and wraps it in an AlertDialog. It fills the view with the article, its service, images and
 * author, sets the translation language and shows the dialog. The dialog must exist before the
 * view's listener is made, and the view's fields must be set before the bind calls.
 */
package app.newspaper;

import android.view.View;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.article.Article;
import app.article.Article2;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.AuthorClickListener;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;

import java.util.Objects;

import menu.ArticleMenuDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import app.translation.Translator;

public final class ArticleDialogCallback implements ArticleMenuDialog.Listener {
    public final Article article;
    public final int kind;
    public final Object target;

    @Override // di.LanguagePickerDialog.Listener
    public final void onLanguageSelected(Translator.Language language) {
        int i = this.kind;
        // Any kind other than 0 is treated as the smart-flow case.
        if (i != 0) {
            NativeSmartFlow.applyTranslation((NativeSmartFlow) this.target, this.article, language);
        } else {
            NewspaperView newspaperView = (NewspaperView) this.target;
            Article article = this.article;
            String str = NewspaperView.savedArticleTitle;
            Objects.requireNonNull(newspaperView);
            // The view's context wraps the content view's context in the light theme.
            ContextThemeWrapper themedContext = new ContextThemeWrapper(newspaperView.contentView.getContext(), R.style.Theme_Pressreader_Light);
            SimpleArticleView simpleArticleView = new SimpleArticleView(themedContext, null, newspaperView);
            simpleArticleView.setPdfController(newspaperView.pdfController);
            AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
            AlertController.AlertParams params = builder.P;
            // The dialog body is the view itself; a layout resource id of 0 means no layout is
            // inflated in its place.
            params.mView = simpleArticleView;
            params.mViewLayoutResId = 0;
            AlertDialog dialog = builder.create();
            // The listener gets the dialog, so the dialog is created first.
            simpleArticleView.setListener(new SimpleArticleDialogListener(newspaperView, simpleArticleView, dialog));
            // The service is found by the library item's service name.
            Service service = newspaperView.serviceManager.findServiceByKey(newspaperView.libraryItem.getServiceName());
            int imageMaxWidth = simpleArticleView.getImageMaxWidth();
            simpleArticleView.article = article;
            simpleArticleView.sourceArticle = article;
            simpleArticleView.service = service;
            // The image list holds all of the article's images.
            simpleArticleView.images = article.collectImages();
            Article article2 = simpleArticleView.article;
            Article2 image = article2.coverImage;
            // The largest image is used only when the article has no cover image. Otherwise the main
            // image is taken.
            if (image == null) {
                image = article2.findLargestImage();
            }
            if (image != null) {
                simpleArticleView.selectedImage = image;
                simpleArticleView.images.remove(image);
            }
            // selectedImage ends as the chosen image, or null when the article has neither a cover
            // nor a largest image.
            simpleArticleView.selectedImage = image;
            simpleArticleView.bindImages(imageMaxWidth);
            if (article.author != null) {
                // With an author, the plain header is hidden and the author block is
                // shown.
                simpleArticleView.headerView.setVisibility(View.GONE);
                simpleArticleView.authorLayout.setVisibility(View.VISIBLE);
                simpleArticleView.authorLayout.setOnClickListener(new AuthorClickListener(simpleArticleView, article));
                simpleArticleView.authorName.setText(article.author.getName());
                simpleArticleView.authorDetails.setText(article.author.getDetails());
                simpleArticleView.authorAvatar.setAuthor(article.author.getName(), article.author.getAvatarUrl());
            }
            // The toolbar text gets a fixed color on a white background.
            simpleArticleView.toolbar.setTitleTextColor(-16777216);
            simpleArticleView.toolbar.setSubtitleTextColor(-16777216);
            simpleArticleView.toolbar.setBackgroundResource(R.color.white);
            // Dialog mode is set before the bind calls that follow.
            simpleArticleView.setDialogMode(true);
            simpleArticleView.bindContent();
            simpleArticleView.bindToolbar();
            // The language is set after content and toolbar are bound, and just before the dialog
            // is shown.
            simpleArticleView.setTranslationLanguage(language);
            dialog.show();
        }
    }

    public ArticleDialogCallback(NativeSmartFlow nativeSmartFlow, Article article) {
        this.kind = 1;
        this.target = nativeSmartFlow;
        this.article = article;
    }

    public ArticleDialogCallback(NewspaperView newspaperView, Article article) {
        this.kind = 0;
        this.target = newspaperView;
        this.article = article;
    }
}
