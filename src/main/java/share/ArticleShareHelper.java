package share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashSet;
import java.util.Set;

import app.article.Article;
import app.article.Issue;
import app.pageset.PageSet;
import dialogs.ItemsDialog;
import pagesets.IdEntry;
import selector.ItemsSelector;

/**
 * Sharing an article with other apps, and filing what the user picked (a saved page set, or an
 * article or pages of an issue) in bookmark collections through the collections dialog.
 */
public final class ArticleShareHelper {

    private ArticleShareHelper() {
    }

    /** Offers the article's title and text start to the apps that take shared text. */
    public static void share(Activity activity, Service service, Article article) {
        if (activity == null || article == null) {
            return;
        }
        String title = article.getDisplayTitle();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(article.subtitle) ? title : title + "\n" + article.subtitle);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Files a saved page set: the dialog starts with the collections it is already in. */
    public static void openPageSet(Activity activity, PageSet pageSet) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Set<String> ids = new HashSet<>();
        if (pageSet.entries != null) {
            for (IdEntry entry : pageSet.entries) {
                ids.add(entry.id);
            }
        }
        ItemsDialog dialog = new ItemsDialog(activity, pageSet.service, ids);
        dialog.selector = new ItemsSelector(pageSet.service, null, new HashSet<>(pageSet.pages), pageSet, null, ids);
        dialog.show();
    }

    /** Files an article, or (without one) the picked pages of the issue. */
    public static void openArticleSet(Activity activity, Service service, Article article, Issue issue, Set<Integer> pages) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ItemsDialog dialog;
        if (article != null) {
            dialog = new ItemsDialog(activity, service, null, article.selectedIds, article);
        } else {
            dialog = new ItemsDialog(activity, service, new HashSet<>());
            dialog.selector = new ItemsSelector(service, issue, pages != null ? new HashSet<>(pages) : new HashSet<>(),
                    null, null, null);
        }
        dialog.show();
    }
}
