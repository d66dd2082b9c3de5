/*
 * Menu action that closes the article actions popup and then hands the article it was built with
 * to the popup's listener through saveAdvertisement. The article is fixed at construction, so each
 * menu entry needs its own instance.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import app.menu.MenuItem2;

public class SaveAdvertisementListener implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup host;
    public final Article advertisement;

    public SaveAdvertisementListener(ArticleActionsPopup articleActionsPopup, Article advertisement) {
        this.host = articleActionsPopup;
        this.advertisement = advertisement;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int index) {
        this.host.dismiss();
        this.host.listener.saveAdvertisement(this.advertisement);
    }
}
