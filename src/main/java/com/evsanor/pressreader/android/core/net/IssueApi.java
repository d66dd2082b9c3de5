package com.evsanor.pressreader.android.core.net;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.NoSuchElementException;

import app.catalog.CatalogManagers;
import app.di.AppComponent2;
import app.filters.FilterRepository;
import smartflow.SmartFlowConfig;

/**
 * The title an issue of a page set belongs to, as a feed card shows it.
 */
public final class IssueApi {

    /** A title's name, masthead image URL (null without a masthead) and whether it is one of the user's titles. */
    public static final class Issue {
        public final String name;
        public final String masthead;
        public final boolean isSelected;

        public Issue(String name, String masthead, boolean isSelected) {
            this.name = name;
            this.masthead = masthead;
            this.isSelected = isSelected;
        }
    }

    /**
     * The title with this cid in the account's catalog; the catalog is read from the server first
     * (blocking) when it is still empty. No such title: NoSuchElementException.
     */
    public static Issue getIssue(Service service, String cid) {
        FilterRepository repository = AppComponent2.getInstance().getFilterRepository();
        CatalogItem item = repository.findByCid(service, cid);
        if (item == null && service != null && CatalogManagers.get(service).isEmpty()) {
            CatalogManagers.get(service).load();
            item = repository.findByCid(service, cid);
        }
        if (item == null) {
            throw new NoSuchElementException(cid);
        }
        return new Issue(item.name, mastheadUrl(item), item.isFavorite);
    }

    /** The colour masthead, else the white one, as PNG at the feed's masthead height. */
    private static String mastheadUrl(CatalogItem item) {
        if (item.imageInfo == null) {
            return null;
        }
        String imageId = item.imageInfo.colorImageId != null ? item.imageInfo.colorImageId : item.imageInfo.whiteImageId;
        if (imageId == null) {
            return null;
        }
        int height = AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        SmartFlowConfig config = SmartFlowConfig.getInstance().getValue();
        return (config != null ? config.baseUrl : "") + imageId + "?encoding=png&height=" + height;
    }
}
