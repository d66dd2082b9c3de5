/*
 * Wraps an Article for the feed, with optional display data filled in by one of three
 * constructors: section, title and publication, or a Config of display flags. getViewType returns
 * 2, and the id is the hash of the article's title. Config is an immutable holder of six flags
 * with equals, hashCode and toString over all of them. Its mask constructor lets a caller force
 * chosen flags to false.
 */
package app.feed.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.article.Article;
import app.social.Feed;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleItem implements FeedItem {

    public Article article;

    public HomeFeedSection section;
    public String title;
    public int pageOffset;
    public Feed publication;
    public boolean pinned;
    public boolean downloaded;
    public Config config;
    /**
     * getViewType does not read this field; it returns 2.
     */
    public int viewType = 1;
    public int position;

    /**
     * Leaves section, title, publication and config null, so getTitle throws on such an item
     * unless title is assigned later.
     */
    public ArticleItem(Article article) {
        this.article = article;
    }

    @Override
    public String getTitle() {
        String str = title;
        // checkNotNull throws a NullPointerException when title was never set.
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override
    public long getItemId() {
        // Items whose articles have equal titles get the same id, and article.getTitle() must be
        // non-null.
        return article.getTitle().hashCode();
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public ArticleItem(Article article, Feed feed, HomeFeedSection section, String title) {
        this.article = article;
        this.section = section;
        this.title = title;
        this.publication = feed;
    }

    /**
     * Sets only the article and its display flags; title stays null.
     */
    public ArticleItem(Article article, Config Config) {
        this.article = article;
        this.config = Config;
    }

    /**
     * Six independent display flags fixed at construction.
     */
    public static final class Config {

        public final boolean alwaysShowDescription;
        public final boolean hideCommentsCaption;
        public final boolean hideIssueDownloadedIcon;
        public final boolean hideIssueTitle;
        public final boolean hideSimilarStoriesCaption;
        public final boolean showIssueAuthorOrPublicationNameInsteadDate;

        public Config(
                boolean hideIssueTitle,
                boolean showIssueAuthorOrPublicationNameInsteadDate,
                boolean hideIssueDownloadedIcon,
                boolean alwaysShowDescription,
                boolean hideCommentsCaption,
                boolean hideSmillarStoriesCaption
        ) {
            this.hideIssueTitle = hideIssueTitle;
            this.showIssueAuthorOrPublicationNameInsteadDate = showIssueAuthorOrPublicationNameInsteadDate;
            this.hideIssueDownloadedIcon = hideIssueDownloadedIcon;
            this.alwaysShowDescription = alwaysShowDescription;
            this.hideCommentsCaption = hideCommentsCaption;
            this.hideSimilarStoriesCaption = hideSmillarStoriesCaption;
        }

        // default init: each set bit of the mask resets the matching flag to false
        public Config(
                boolean hideIssueTitle,
                boolean showIssueAuthorOrPublicationNameInsteadDate,
                boolean hideIssueDownloadedIcon,
                boolean alwaysShowDescription,
                boolean hideCommentsCaption,
                boolean hideSmillarStoriesCaption,
                int ii
        ) {
            // Example: ii = 5 sets bits 1 and 4, so hideIssueTitle and hideIssueDownloadedIcon
            // become false and the other four arguments pass through unchanged.
            this((ii & 1) != 0 ? false : hideIssueTitle,
                    (ii & 2) != 0 ? false : showIssueAuthorOrPublicationNameInsteadDate,
                    (ii & 4) != 0 ? false : hideIssueDownloadedIcon,
                    (ii & 8) != 0 ? false : alwaysShowDescription,
                    (ii & 16) != 0 ? false : hideCommentsCaption,
                    (ii & 32) != 0 ? false : hideSmillarStoriesCaption);
        }

        public Config() {
            // Mask 63 sets all six bits, so every flag ends up false whatever arguments are
            // passed.
            this(false, false, false, false, false, false, 63);
        }

        public boolean equals(Object other) {
            // The same instance returns true, a non-Config returns false, and otherwise all six
            // flags must match.
            if (this != other) {
                if (other instanceof Config) {
                    Config Config = (Config) other;
                    if (!(this.hideIssueTitle == Config.hideIssueTitle && this.showIssueAuthorOrPublicationNameInsteadDate == Config.showIssueAuthorOrPublicationNameInsteadDate && this.hideIssueDownloadedIcon == Config.hideIssueDownloadedIcon && this.alwaysShowDescription == Config.alwaysShowDescription && this.hideCommentsCaption == Config.hideCommentsCaption && this.hideSimilarStoriesCaption == Config.hideSimilarStoriesCaption)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        public int hashCode() {
            // Each flag adds 0 or 1 in field order with multiplier 31, so equal configs hash
            // equally. For example, only hideSimilarStoriesCaption true gives 1, and only
            // hideIssueTitle true gives 31^5 = 28629151.
            int hashCode = this.hideIssueTitle ? 1 : 0;
            hashCode = 31 * hashCode + (this.showIssueAuthorOrPublicationNameInsteadDate ? 1 : 0);
            hashCode = 31 * hashCode + (this.hideIssueDownloadedIcon ? 1 : 0);
            hashCode = 31 * hashCode + (this.alwaysShowDescription ? 1 : 0);
            hashCode = 31 * hashCode + (this.hideCommentsCaption ? 1 : 0);
            hashCode = 31 * hashCode + (this.hideSimilarStoriesCaption ? 1 : 0);
            return hashCode;
        }

        public String toString() {
            // Produces text such as "Config(hideIssueTitle=false, ...,
            // hideSimilarStoriesCaption=true)" listing all six flags in field order.
            StringBuilder sb = new StringBuilder("Config(hideIssueTitle=");
            sb.append(this.hideIssueTitle);
            sb.append(", showIssueAuthorOrPublicationNameInsteadDate=");
            sb.append(this.showIssueAuthorOrPublicationNameInsteadDate);
            sb.append(", hideIssueDownloadedIcon=");
            sb.append(this.hideIssueDownloadedIcon);
            sb.append(", alwaysShowDescription=");
            sb.append(this.alwaysShowDescription);
            sb.append(", hideCommentsCaption=");
            sb.append(this.hideCommentsCaption);
            sb.append(", hideSimilarStoriesCaption=");
            return sb.append(this.hideSimilarStoriesCaption).append(")").toString();
        }
    }
}
