/*
 * Works out which article toolbar actions are allowed, such as sharing, commenting, voting,
 * bookmarks, listening, translation and copying. The constructor builds a baseline from app config
 * feature flags and from whether the service can be reached online. fromLibraryItem narrows that
 * baseline with the library item's restrictions, and fromJsonObject narrows the result again with
 * flags from a JSON object. Both only clear flags with &=, so neither can turn an action back on.
 * forArticle starts from the same baseline but assigns most flags outright for a single article.
 */
package app.article4;

import android.text.TextUtils;

import app.di.AppComponent2;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import app.article.Article;

import app.service.ServiceReachabilityManager;

import app.settings2.AppConfig;

public class ActionsConfig {

    public boolean pageViewing;
    public boolean textViewing;
    public boolean printing = false;
    public boolean copying;
    public boolean generalSharing;
    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean emailSharing;
    public boolean instapaperSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    public boolean commenting;
    public boolean voteEnabled;
    public boolean bookmarks;
    public boolean listening;
    public boolean managePost = false;
    public boolean translation;

    /**
     * service may be null; that makes mobileReach false, which switches off every action that
     * depends on it.
     */
    public ActionsConfig(Service service) {
        AppConfig config = AppComponent2.getInstance().getConfig();
        ServiceReachabilityManager r = AppComponent2.getInstance().getServiceReachability();

        // the reachability check is skipped when an earlier condition already restricts the actions
        boolean mobileReach = !(config.getAppMode().isOfflineMode()
                || service == null
                || service.getOffline()
                || r.hasReachableOffline());

        voteEnabled = mobileReach && config.getFeatureFlags().isVoteEnabled();
        // Copying depends only on the reading setting, so it stays available offline.
        copying = config.getReadingSettings().isArticleToolbarCopyEnabled();

        // The hide-sharing flag only affects generalSharing; the per-network flags below follow
        // reachability alone.
        generalSharing = mobileReach && !config.getFeatureFlags().isHideSharing();
        facebookSharing = mobileReach;
        twitterSharing = mobileReach;
        emailSharing = mobileReach;
        instapaperSharing = mobileReach;
        evernoteSharing = mobileReach;
        onenoteSharing = mobileReach;

        commenting = mobileReach && config.getFeatureFlags().isCommentsEnabled();
        // service.enabled is only reached when mobileReach is true, which already rules out a null
        // service.
        bookmarks = mobileReach && config.getFeatureFlags().isBookmarksEnabled()
                && service.enabled;
        listening = mobileReach && config.getReadingSettings().isArticleToolbarListenButtonEnabled();
        translation = mobileReach && config.getFeatureFlags().isTranslateEnabled();
    }

    /**
     * Each key read here must be present with a boolean value, and a true value disables the
     * matching action. For example, blogging true clears facebookSharing, twitterSharing and
     * onenoteSharing together, while instapaperSharing and evernoteSharing keep their values.
     */
    public static ActionsConfig fromJsonObject(JsonObject regularConfigJson, LibraryItem libraryItem, Service service) {
        ActionsConfig config = fromLibraryItem(libraryItem, service);

        config.emailSharing &= !regularConfigJson.get("emailSharing").getAsBoolean();
        config.translation &= !regularConfigJson.get("translation").getAsBoolean();
        config.listening &= !regularConfigJson.get("sound").getAsBoolean();
        config.commenting &= !regularConfigJson.get("comments").getAsBoolean();
        config.facebookSharing &= !regularConfigJson.get("blogging").getAsBoolean();
        config.twitterSharing &= !regularConfigJson.get("blogging").getAsBoolean();
        config.onenoteSharing &= !regularConfigJson.get("blogging").getAsBoolean();

        return config;
    }

    /**
     * A null item returns the constructor's baseline unchanged.
     */
    public static ActionsConfig fromLibraryItem(LibraryItem item, Service service) {

        ActionsConfig config = new ActionsConfig(service);
        if (item != null) {
            config.voteEnabled &= !item.voteRestricted;
            config.copying &= !item.copyRestricted;
            // Listening survives only if the item supports radio or has audio, on top of the
            // baseline setting and reachability.
            config.listening &= item.isRadioSupported() || item.audioAvailable;
            // Item restrictions leave generalSharing as the baseline set it.
            config.generalSharing &= true;
            config.facebookSharing &= !item.facebookRestricted;
            config.twitterSharing &= !item.twitterRestricted;
            config.emailSharing &= !item.emailRestricted;
            config.instapaperSharing &= !item.instapaperRestricted;
            config.evernoteSharing &= !item.evernoteRestricted;
            config.onenoteSharing &= !item.onenoteRestricted;
            config.commenting &= !item.commentRestricted;
            config.bookmarks &= !item.bookmarkRestricted;
            config.translation &= !item.translationRestricted;
        }
        return config;
    }

    /**
     * service must not be null here, since service.enabled is read directly. Bookmarks follow only
     * service.enabled, ignoring the feature flag and reachability, and generalSharing is forced on
     * even offline.
     */
    public static ActionsConfig forArticle(final Service service, Article article) {
        AppConfig config = AppComponent2.getInstance().getConfig();
        ActionsConfig actionsConfig = new ActionsConfig(service);
        actionsConfig.bookmarks = service.enabled;
        // Listening needs an article with a non-empty subtitle plus the toolbar listen setting;
        // reachability is not checked here.
        actionsConfig.listening = null != article
                && !TextUtils.isEmpty(article.subtitle)
                && config.getReadingSettings().isArticleToolbarListenButtonEnabled();
        actionsConfig.voteEnabled = false;
        actionsConfig.generalSharing = true;
        actionsConfig.facebookSharing = false;
        actionsConfig.twitterSharing = false;
        actionsConfig.emailSharing = false;
        actionsConfig.instapaperSharing = false;
        actionsConfig.evernoteSharing = false;
        actionsConfig.onenoteSharing = false;
        actionsConfig.commenting = false;

        // the post can be managed when the article's author channel matches the service's user name
        if (null != article && null != article.author && null != article.author.getChannelId() &&
                article.author.getChannelId().equals(service.getUserName()))
            actionsConfig.managePost = true;
        return actionsConfig;
    }

    @Override
    public String toString() {
        // vote_disabled prints the inverse of voteEnabled and the printing slot always prints
        // false. commenting fills both the Comments enablePost slot and the commenting slot.
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})"
                , bookmarks, commenting, !voteEnabled, false, copying, listening, generalSharing,
                pageViewing, textViewing, facebookSharing, twitterSharing, emailSharing,
                instapaperSharing, evernoteSharing, commenting, onenoteSharing, translation, managePost);
    }

}
