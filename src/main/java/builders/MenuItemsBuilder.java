package builders;

import android.content.res.Resources;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import app.article.Article;
import app.menu.MenuItem2;
import io.reactivex.functions.Consumer;

/**
 * Applies the article's collections, once they and the user's collections have loaded, to the
 * article menu: the article's selected collection ids are replaced and the save row shows whether
 * it is saved; a menu already on screen is redrawn.
 */
public final class MenuItemsBuilder implements Consumer<Object> {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final List<MenuItem2> items;
    public final Resources resources;

    public MenuItemsBuilder(ArticleActionsPopup popup, Article article, List<MenuItem2> items, Resources resources) {
        this.popup = popup;
        this.article = article;
        this.items = items;
        this.resources = resources;
    }

    @Override
    public void accept(Object value) {
        JsonElement element = (JsonElement) value;
        JsonObject object = element.getAsJsonObject();
        if (object.has("collections") && object.get("collections").isJsonArray()) {
            article.setIdsFromJson(object.getAsJsonArray("collections"));
        }
        if (popup.saveMenuItem != null && items.contains(popup.saveMenuItem)) {
            popup.saveMenuItem.setSaved(article.hasSelectedIds());
        }
        View content = popup.getContentView();
        if (content instanceof ListView) {
            Adapter adapter = ((ListView) content).getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }
}
