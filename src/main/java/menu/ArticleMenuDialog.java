package menu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.article.Article;
import app.translation.Translator;

/**
 * The language picker of an article's menu: the languages the article can be translated into (the
 * device's languages other than the article's own), after a "show original" entry when the article
 * is shown translated. The picked language goes to the listener.
 */
public class ArticleMenuDialog {

    /** Receives the language picked. */
    public interface Listener {
        void onLanguageSelected(Translator.Language language);
    }

    /** A listener that takes the picked language as its result (the article details' fetch callback). */
    public interface Callback extends Listener {
        void onResult(Translator.Language language);

        @Override
        default void onLanguageSelected(Translator.Language language) {
            onResult(language);
        }
    }

    public final Context context;
    /** The entry that shows the article untranslated; null when it is not translated. */
    public final Translator.Language originalLanguage;
    public Article article;
    public SmartFlowView.SmartFlowMode mode;
    public LibraryItem libraryItem;
    public Listener listener;
    public AlertDialog dialog;

    public ArticleMenuDialog(Context context, Translator.Language originalLanguage) {
        this.context = context;
        this.originalLanguage = originalLanguage;
    }

    /** The entries offered, in order. */
    public List<Translator.Language> getLanguages() {
        List<Translator.Language> languages = new ArrayList<>();
        if (originalLanguage != null) {
            languages.add(originalLanguage);
        }
        String own = article != null ? article.language : null;
        LocaleList locales = LocaleList.getDefault();
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            String iso = locale.getLanguage();
            if (TextUtils.isEmpty(iso) || iso.equals(own) || contains(languages, iso)) {
                continue;
            }
            languages.add(new Translator.Language(iso, locale.getDisplayLanguage(), new String[0]));
        }
        return languages;
    }

    private static boolean contains(List<Translator.Language> languages, String iso) {
        for (Translator.Language language : languages) {
            if (iso.equals(language.language)) {
                return true;
            }
        }
        return false;
    }

    public void show() {
        final List<Translator.Language> languages = getLanguages();
        String[] titles = new String[languages.size()];
        for (int i = 0; i < titles.length; i++) {
            Translator.Language language = languages.get(i);
            titles[i] = language.title != null ? language.title : new Locale(language.language).getDisplayLanguage();
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(titles, (d, which) -> {
                    if (listener != null) {
                        listener.onLanguageSelected(languages.get(which));
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
