/*
 * Binds an ArticleItem to a feed card. bindItem stores the Service, runs bindImpl, fills the
 * social area above the card and then calls onLayoutComplete. The social area comes from the
 * item's publication Feed, or else the article's primary attachment, or else the item's section.
 * bindImpl clears the old image and lets bindArticle fill the title, counters, tags and status
 * line and set model. It then wires the card and menu clicks and decides whether the description
 * and cover image appear, loading the cover through Glide once the ImageView has a width. model
 * and service are shared state that click listeners and the posted image load read later, and most
 * view fields may be null because findViewById returns null for ids not present in the inflated
 * layout.
 */
package app.article3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.article.Article2;
import app.article.ImageArticle;
import app.article.ImageInfo;
import app.article.Issue;
import app.articledetails.LibraryUtils;
import app.di.AppComponent2;
import app.comments.CommentsAdapter.CommentPreviewHolder;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import app.image.GlideRegistrar;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import kotlin.Unit;
import app.messages.NewspaperHelper;
import app.nav.NavigationBarHost;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import androidx.core.content.res.ResourcesCompat;
import app.settings2.AppConfig;
import app.content.Attachment;
import app.social.Feed;
import app.text.links.LinkHelper;
import app.ui.ClickHandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The three uses/hides checks return false only for SimpleArticleCardViewHolder instances, so
 * those cards keep their description beside a cover, keep their divider and skip the custom
 * description font and size.
 */
public class ArticleCardViewHolder extends ParallaxViewHolder<ArticleItem> {

    /**
     * One preview view, inflated once in the constructor; showSocialSection re-adds this same view
     * to socialInfoBody on each call instead of inflating a new one.
     */
    public final CommentPreviewHolder commentPreview;

    public final View divider;
    public final View statusFrame;
    public final TextView title;
    public final ImageView image;
    public final View imageContainer;
    public final TextView description;
    public final ImageView downloadedIcon;

    public final TextView statusLine2;
    public final TextView status;
    public final TagsPanel tagsPanel;
    public final TextView statusComments;
    public final TextView statusSimilar;
    public final TextView statusCommentsCaption;
    public final TextView statusSimilarCaption;
    public final ViewGroup socialInfoBody;
    public final View socialInfoInfo;
    public final View articleStatusLine;
    public final ImageView socialInfoIcon;
    public final TextView socialInfoText;
    public final SocialInfoBookmark socialInfoBookmark;
    public final ImageView contextMenu;
    public final AvatarView avatar;
    public final AppConfig appConfiguration;
    /**
     * The item last passed to bindArticle. Click listeners and the posted image load read it when
     * they run, so they see the current binding rather than the one they were created under.
     */
    public ArticleItem model;
    /**
     * Set by bindItem; read by showSocialSection for the write-comment avatar and by the
     * write-comment click for the login check. It is null before the first bindItem.
     */
    public Service service;

    /**
     * Called with this holder at the end of every bindItem; the default NoOpCallback does nothing,
     * so a caller must assign its own function to hear when a bind finishes.
     */
    public Function1<? super ArticleCardViewHolder, Unit> onLayoutComplete = NoOpCallback.INSTANCE;

    public ArticleCardViewHolder(View itemView) {
        super(itemView);

        AppConfig config = AppComponent2.getInstance().getConfig();
        // Throws if the locator returns no config, so appConfiguration is never null after
        // construction.
        Intrinsics.checkNotNullExpressionValue(config, "ServiceLocator.getInstance().appConfiguration");
        this.appConfiguration = config;
        divider = itemView.findViewById(R.id.divider);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        downloadedIcon = itemView.findViewById(R.id.downloadedIcon);
        image = itemView.findViewById(R.id.image);
        View container = itemView.findViewById(R.id.image_container);
        // Layouts without an image_container fall back to the image itself, so visibility changes
        // on imageContainer still hide or show the picture.
        imageContainer = container != null ? container : image;
        status = itemView.findViewById(R.id.status);
        tagsPanel = itemView.findViewById(R.id.tags_panel);
        statusLine2 = itemView.findViewById(R.id.status_line2);
        statusComments = itemView.findViewById(R.id.status_comments);
        statusSimilar = itemView.findViewById(R.id.status_similar);
        statusCommentsCaption = itemView.findViewById(R.id.status_comments_caption);
        statusSimilarCaption = itemView.findViewById(R.id.status_similar_caption);
        socialInfoBody = itemView.findViewById(R.id.social_info_body);
        contextMenu = itemView.findViewById(R.id.image_contextMenu);
        socialInfoInfo = itemView.findViewById(R.id.social_info_info);
        socialInfoText = itemView.findViewById(R.id.social_info_text);
        // Built in code rather than looked up, so it exists for every layout; bindItem adds it to
        // socialInfoBody only when there is a bookmark to show.
        socialInfoBookmark = new SocialInfoBookmark(itemView.getContext());
        socialInfoIcon = itemView.findViewById(R.id.social_info_icon);
        avatar = itemView.findViewById(R.id.status_avatar);

        statusFrame = itemView.findViewById(R.id.status_frame);
        articleStatusLine = itemView.findViewById(R.id.article_status_line);

        // With attachToRoot false, socialInfoBody only supplies layout params; the view is
        // attached later by showSocialSection.
        View socialView = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.article_comments_comment_preview, socialInfoBody, false);
        commentPreview = new CommentPreviewHolder(socialView);
    }

    @Override
    public void release() {
        // Releasing only clears the cover image; all other view state stays until the next bind
        // overwrites it.
        clearImage();
    }

    public boolean usesCustomFont() {
        return !(this instanceof SimpleArticleCardViewHolder);
    }

    public boolean hidesDescription() {
        return !(this instanceof SimpleArticleCardViewHolder);
    }

    public boolean hidesDivider() {
        return !(this instanceof SimpleArticleCardViewHolder);
    }

    /**
     * Shows one attachment as a comment preview. It empties socialInfoBody, adds the shared
     * preview view, binds it and wires its clicks, and returns at once when the layout has no
     * social_info_body. Because the body is emptied first, each call replaces whatever was added
     * before, such as the bookmark view.
     */
    public final void showSocialSection(final Attachment attachment, final FlowListener listener) {
        if (socialInfoBody == null) {
            return;
        }
        socialInfoBody.removeAllViews();
        final View itemView = commentPreview.itemView;
        socialInfoBody.addView(itemView);
        socialInfoBody.setVisibility(View.VISIBLE);
        commentPreview.bind(0, attachment, true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is read when the click happens, so a recycled holder opens the article it
                // currently shows; a null model passes a null article.
                Article article = model != null ? model.article : null;
                listener.openComment(article, attachment);
            }
        });
        // Set on every call, so the rounded background is in place whichever attachment is bound.
        commentPreview.container.setBackgroundResource(R.drawable.comments_preview_rounded_bg);

        if (service != null) {
            // An empty displayTitle falls back to fallbackName for the write-comment avatar.
            // Nothing is set when bindItem has not yet supplied a service.
            String name = TextUtils.isEmpty(service.displayTitle)
                    ? service.fallbackName
                    : service.displayTitle;
            ((AvatarView) commentPreview.itemView.findViewById(R.id.write_comment_avatar)).
                    setAvatar(name, service.nickname);
        }

        commentPreview.itemView.findViewById(R.id.write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to requireLogin instead of writeComment; the check uses the
                // service captured at the last bindItem.
                if (!LinkHelper.isLoggedIn(service)) {
                    listener.requireLogin();
                } else {
                    listener.writeComment(model != null ? model.article : null, attachment);
                }
            }
        });
    }

    /**
     * The title gets the sp size LibraryUtils.getIssueCount returns when passed 20 and is made
     * bold; the description gets the size returned for 16. bindArticle calls this on every bind,
     * so each recycled card is re-sized before its text is set.
     */
    public void applyTextSizes() {
        final TextView title = this.title;
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    LibraryUtils.getIssueCount("ServiceLocator.getInstance()",
                            "ServiceLocator.getInstance().userSettings", 20));
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        final TextView description = this.description;
        if (description != null) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    LibraryUtils.getIssueCount("ServiceLocator.getInstance()",
                            "ServiceLocator.getInstance().userSettings", 16));
        }
    }

    /**
     * Binds the card and then the social area above it. Within a Feed, a comment takes precedence.
     * Without one, bookmarks or a bumped flag set the header, and a bump attachment may add a
     * preview. The section title appears in TopNews mode or when there is no Feed.
     */
    @Override
    public void bindItem(
            final Service service,
            final ArticleItem item,
            final FlowListener listener,
            final Odyssey cachedOdysseyReference,
            final ArticlePreviewLayoutManager articlePreviewLayoutManager,
            final SmartFlowView.SmartFlowMode mode) {
        this.service = service;
        // Must run first: through bindArticle it sets model and resets socialInfoBody's tag and
        // visibility, which the code below relies on.
        bindImpl(item, listener, cachedOdysseyReference, articlePreviewLayoutManager, mode);
        final Feed commentSocialData = item.publication;
        final HomeFeedSection section = item.section;
        if (commentSocialData != null && socialInfoBody != null) {
            // The Feed is kept as the body's tag. bindArticle clears the tag, so each bind rebuilds below.
            if (!commentSocialData.equals(socialInfoBody.getTag())) {
                socialInfoBody.setTag(commentSocialData);
                socialInfoBody.removeAllViews();
                // Start from a hidden body and the default icon; each branch below reveals only
                // what its data supports.
                socialInfoBody.setVisibility(View.GONE);
                if (socialInfoInfo != null) {
                    socialInfoInfo.setVisibility(View.GONE);
                }
                if (socialInfoIcon != null) {
                    socialInfoIcon.setVisibility(View.VISIBLE);
                }
                boolean hasTitle = false;
                // In TopNews mode a non-empty section owns the header: its title replaces the
                // icon, and hasTitle keeps the comment, bookmark and bump headers from replacing
                // it. The collection list further down still writes socialInfoText.
                if (mode == SmartFlowView.SmartFlowMode.TopNews && section != null && !section.isEmpty()) {
                    if (socialInfoInfo != null) {
                        socialInfoInfo.setVisibility(View.VISIBLE);
                    }
                    if (socialInfoIcon != null) {
                        socialInfoIcon.setVisibility(View.GONE);
                    }
                    if (socialInfoText != null) {
                        socialInfoText.setText(section.title);
                    }
                    hasTitle = true;
                }
                // When a comment is present, bookmarks, bumped and bump are not looked at.
                if (commentSocialData.comment != null) {
                    if (!hasTitle) {
                        if (socialInfoInfo != null) {
                            socialInfoInfo.setVisibility(View.VISIBLE);
                        }
                        if (socialInfoIcon != null) {
                            socialInfoIcon.setImageResource(R.drawable.ic_commented_small);
                        }
                        if (socialInfoText != null) {
                            socialInfoText.setText(R.string.commented);
                        }
                    }
                    showSocialSection(commentSocialData.comment, listener);
                } else {
                    if (commentSocialData.bookmarks != null) {
                        if (!hasTitle) {
                            hasTitle = true;
                            if (socialInfoInfo != null) {
                                socialInfoInfo.setVisibility(View.VISIBLE);
                            }
                            if (socialInfoIcon != null) {
                                socialInfoIcon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                            }
                            if (socialInfoText != null) {
                                socialInfoText.setText(R.string.bookmarked);
                            }
                        }
                        // The bookmarked header is set even when there are no bookmark items; only
                        // the body needs at least one.
                        Feed.Bookmarks bookmarks = commentSocialData.bookmarks;
                        // Only the first bookmark item is displayed. Its quote is ellipsized after
                        // 10 lines and the more label is hidden.
                        if (bookmarks.items != null && bookmarks.items.size() > 0) {
                            if (socialInfoBody != null) {
                                socialInfoBody.addView(socialInfoBookmark);
                            }
                            if (socialInfoBody != null) {
                                socialInfoBody.setVisibility(View.VISIBLE);
                            }
                            SocialInfoBookmark bookmarkView = socialInfoBookmark;
                            Feed.Bookmarks.Bookmark firstBookmark =
                                    bookmarks.items != null && bookmarks.items.size() > 0
                                            ? bookmarks.items.get(0)
                                            : null;
                            Intrinsics.checkNotNullExpressionValue(firstBookmark, "bookmarks.firstBookmark");
                            String username = firstBookmark.username;
                            TextView itemViewTxtUsername = bookmarkView.username;
                            Intrinsics.checkNotNullExpressionValue(itemViewTxtUsername, "itemView.txtUsername");
                            itemViewTxtUsername.setText(username);
                            TextView itemViewTxtUsername2 = bookmarkView.username;
                            if (itemViewTxtUsername2 != null) {
                                // The username gets the size returned for 14 with 1.1x line
                                // spacing; the quote text gets the size returned for 16.
                                itemViewTxtUsername2.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                        LibraryUtils.getIssueCount("ServiceLocator.getInstance()",
                                                "ServiceLocator.getInstance().userSettings", 14));
                                itemViewTxtUsername2.setLineSpacing(0.0f, 1.1f);
                            }
                            TextView itemViewTxtText = bookmarkView.text;
                            if (itemViewTxtText != null) {
                                itemViewTxtText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                        LibraryUtils.getIssueCount("ServiceLocator.getInstance()",
                                                "ServiceLocator.getInstance().userSettings", 16));
                            }
                            String avatarUrl = firstBookmark.avatarUrl;
                            // The avatar is keyed by the same username shown in the text, with the
                            // bookmark's avatarUrl.
                            bookmarkView.avatar.setAvatar(username, avatarUrl);
                            TextView itemViewTxtMore = bookmarkView.more;
                            Intrinsics.checkNotNullExpressionValue(itemViewTxtMore, "itemView.txtMore");
                            itemViewTxtMore.setVisibility(View.GONE);
                            TextView itemViewTxtText2 = bookmarkView.text;
                            Intrinsics.checkNotNullExpressionValue(itemViewTxtText2, "itemView.txtText");
                            itemViewTxtText2.setEllipsize(TextUtils.TruncateAt.END);
                            TextView itemViewTxtText3 = bookmarkView.text;
                            Intrinsics.checkNotNullExpressionValue(itemViewTxtText3, "itemView.txtText");
                            itemViewTxtText3.setMaxLines(10);
                            TextView itemViewTxtText4 = bookmarkView.text;
                            Intrinsics.checkNotNullExpressionValue(itemViewTxtText4, "itemView.txtText");
                            // Wraps the quote in double quotes: a quote of Hello is shown with one
                            // double quote on each side.
                            String format = String.format("\"%s\"", new Object[]{firstBookmark.quote});
                            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                            itemViewTxtText4.setText(format);
                        }
                        // Pins the bound item whenever the bookmark belongs to at least one
                        // collection; collections must not be null, or the check throws.
                        if (model != null) {
                            Collection collections = bookmarks.collections;
                            Intrinsics.checkNotNullExpressionValue(collections, "bookmarks.collections");
                            model.pinned = !collections.isEmpty();
                        }

                        Collection collections = bookmarks.collections;
                        Intrinsics.checkNotNullExpressionValue(collections, "bookmarks.collections");
                        // Collection names replace the header text, joined with a comma and space,
                        // so Tech and Travel give "Tech, Travel". This runs regardless of
                        // hasTitle, so it also replaces a TopNews section title.
                        if (!collections.isEmpty()) {
                            StringBuilder titleBuilder = new StringBuilder();
                            Iterator iterator = bookmarks.collections.iterator();

                            while (iterator.hasNext()) {
                                String collection = (String) iterator.next();
                                if (titleBuilder.length() > 0) {
                                    titleBuilder.append(", ");
                                }
                                titleBuilder.append(collection);

                            }

                            if (socialInfoText != null) {
                                socialInfoText.setText(titleBuilder.toString());
                            }
                        }
                    } else if (commentSocialData.bumped) {
                        if (!hasTitle) {
                            hasTitle = true;
                            if (socialInfoInfo != null) {
                                socialInfoInfo.setVisibility(View.VISIBLE);
                            }
                            if (socialInfoIcon != null) {
                                socialInfoIcon.setImageResource(R.drawable.ic_bump_filled_small);
                            }
                            if (socialInfoText != null) {
                                socialInfoText.setText(R.string.bumped);
                            }
                        }
                    }
                    // Checked after the bookmark branch, not instead of it. showSocialSection
                    // empties the body first, so a bump preview replaces a bookmark view added
                    // above, while the header keeps the bookmarked text because hasTitle is
                    // already set.
                    if (commentSocialData.bump != null) {
                        if (!hasTitle) {
                            if (socialInfoInfo != null) {
                                socialInfoInfo.setVisibility(View.VISIBLE);
                            }
                            if (socialInfoIcon != null) {
                                socialInfoIcon.setImageResource(R.drawable.ic_bump_filled_small);
                            }
                            if (socialInfoText != null) {
                                socialInfoText.setText(R.string.bumped);
                            }
                        }

                        showSocialSection(commentSocialData.bump, listener);
                    }
                }
            }
        } else {
            // Without a Feed, or without a social body, the article's primary attachment wins over
            // the section title; showSocialSection still returns early when the body is absent.
            boolean partialHideSocialSection = item.article.findPrimaryAttachment() != null;
            if (partialHideSocialSection) {
                showSocialSection(item.article.findPrimaryAttachment(), listener);
            } else if (section != null
                    && socialInfoBody != null
                    && !section.equals(socialInfoBody.getTag())) {
                socialInfoBody.setTag(section);
                socialInfoBody.removeAllViews();
                socialInfoBody.setVisibility(View.GONE);
                if (!section.isEmpty()) {
                    if (socialInfoInfo != null) {
                        socialInfoInfo.setVisibility(View.VISIBLE);
                    }
                    if (socialInfoIcon != null) {
                        socialInfoIcon.setVisibility(View.GONE);
                    }
                    if (socialInfoText != null) {
                        socialInfoText.setText(section.title);
                    }
                }
            }
        }
        // Runs after every bindItem, whichever branch above was taken.
        onLayoutComplete.invoke(this);
    }

    /**
     * Binds everything except the social area. The cover is built once per Article and stored on
     * it, so rebinding the same article reuses it.
     */
    public void bindImpl(
            final ArticleItem articleCardView,
            final FlowListener listener,
            final Odyssey cachedOdysseyReference,
            final ArticlePreviewLayoutManager articlePreviewLayoutManager,
            final SmartFlowView.SmartFlowMode mode) {
        // Clears the previous item's image before any new data is set.
        clearImage();
        bindArticle(articleCardView, listener, mode);

        final Article currentArticle = articleCardView.article;

        if (contextMenu != null) {
            // Menu and whole-card clicks capture currentArticle, not model, so they stay tied to
            // the article of this bind.
            contextMenu.setOnClickListener(new ArticleMenuClickListener(listener, currentArticle));
        }
        itemView.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                openArticleFromMenu(ArticleCardViewHolder.this, currentArticle, listener);
            }
        });

        // The layout manager builds the cover lazily; if it returns null, the card has no image.
        if (currentArticle.coverImage == null) {
            currentArticle.coverImage = articlePreviewLayoutManager.buildCoverImage(currentArticle);
        }
        final boolean hasCover = currentArticle.coverImage != null;
        if (description != null) {
            String currentDescription = getPreviewText(currentArticle);
            // Hidden when there is a cover on a card that hides descriptions, or when
            // getPreviewText returns an empty string: (hasCover && hidesDescription()) || empty.
            boolean isEmpty = hasCover && hidesDescription() || currentDescription.length() == 0;
            if (!isEmpty && usesCustomFont()) {
                final TextView description = this.description;
                if (description != null) {
                    description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            LibraryUtils.getIssueCount("ServiceLocator.getInstance()",
                                    "ServiceLocator.getInstance().userSettings", 16));
                    AppComponent2 serviceLocator = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                    // Merriweather is applied unless the app build disables custom fonts; the 1.3x
                    // line spacing applies either way.
                    if (!serviceLocator.getConfig().getAppBuild().customFontDisabled) {
                        description.setTypeface(ResourcesCompat.getFont(description.getContext(), R.font.merriweather));
                    }
                    description.setLineSpacing(0.0f, 1.3f);
                }

                description.setText(currentDescription);
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }
        }
        if (image != null) {

            // No cover: hide the image area and show the divider in its place.
            if (!hasCover) {
                if (imageContainer != null) {
                    imageContainer.setVisibility(View.GONE);
                }
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {

                final Article2 coverImage = currentArticle.coverImage;

                // A zero width means the ImageView has not been laid out yet. Posting defers the
                // load until after layout, so computeImageLayoutParams can use the measured width
                // instead of the layout manager's width.
                if (image.getWidth() > 0) {
                    loadTopImage(cachedOdysseyReference, articlePreviewLayoutManager, coverImage);
                } else {
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reference comparison: if the holder was rebound before the runnable
                            // ran, the old item's cover must not load into the new card.
                            if (model == articleCardView) {
                                loadTopImage(cachedOdysseyReference, articlePreviewLayoutManager, coverImage);
                            }
                        }
                    });
                }
            }
        }
        // The icon is re-evaluated on every bind, so a recycled card never keeps the previous
        // item's icon.
        showDownloadedIcon(articleCardView, downloadedIcon);
        // Card kinds that leave out the similar-stories label, the publication line or the
        // article menu (similar-article and image-preview cards) hide them after the binding.
        if (statusSimilar != null && !showSimilarLabel()) {
            statusSimilar.setVisibility(View.GONE);
        }
        if (statusSimilarCaption != null && !showSimilarLabel()) {
            statusSimilarCaption.setVisibility(View.GONE);
        }
        if (articleStatusLine != null && !showPublicationInfo()) {
            articleStatusLine.setVisibility(View.GONE);
        }
        if (contextMenu != null && !showActions()) {
            contextMenu.setVisibility(View.GONE);
        }
    }

    /** Whether the card shows the similar-stories label (true for the plain cards). */
    public boolean showSimilarLabel() {
        return true;
    }

    /** Whether the card shows the publication line (issue source, date or author). */
    public boolean showPublicationInfo() {
        return true;
    }

    /** Whether the card shows the article menu button. */
    public boolean showActions() {
        return true;
    }

    /**
     * Sizes the ImageView for the cover, shows the image area, hides the divider and description
     * where this card type asks, sets the click target and starts a Glide load.
     */
    public void loadTopImage(
            final Odyssey cachedOdysseyReference,
            final ArticlePreviewLayoutManager articlePreviewLayoutManager,
            final Article2 topImage) {
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(topImage, "topImage");
        // Reuses and changes the ImageView's own LayoutParams object; see computeImageLayoutParams
        // for the size rule.
        final ViewGroup.LayoutParams params = computeImageLayoutParams(articlePreviewLayoutManager.width, topImage);
        image.setLayoutParams(params);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
        }
        if (hidesDivider() && divider != null) {
            divider.setVisibility(View.GONE);
        }
        if (hidesDescription() && description != null) {
            description.setVisibility(View.GONE);
        }
        // Drops the previous drawable so a recycled card does not show the old picture while the
        // new one loads.
        image.setImageDrawable(null);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ImageArticle opens its imageInfo url with ACTION_VIEW and
                // FLAG_ACTIVITY_NEW_TASK; any other cover forwards the tap to the card, whose
                // click handler opens the article.
                if (topImage instanceof ImageArticle) {
                    ImageInfo video = ((ImageArticle) topImage).imageInfo;
                    Intrinsics.checkNotNullExpressionValue(video, "topImage.articleVideo");
                    Uri uri = Uri.parse(video.url);
                    image.getContext().startActivity((new Intent("android.intent.action.VIEW", uri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    itemView.callOnClick();
                }

            }
        });
        try {
            // ImageArticle covers are center-cropped. Other covers are fit-centered at default
            // size when the displayed width does not exceed the source width, or when an Odyssey
            // reference is given. Otherwise the scaled path below is used: params.width 1080 over
            // rect.width 600 gives 1.8, so with no Odyssey reference that path is taken.
            if (topImage instanceof ImageArticle) {
                Glide.with(image)
                        .load(NewspaperHelper.createFeed(cachedOdysseyReference, topImage))
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            } else if ((float) params.width / topImage.rect.width <= 1 || cachedOdysseyReference != null) {
                Glide.with(image)
                        .load(NewspaperHelper.createFeed(cachedOdysseyReference, topImage))
                        .apply(RequestOptions.bitmapTransform(new FitCenter()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            } else {
                // load a scaled image, with the default size as thumbnail
                Glide.with(image)
                        .load(NewspaperHelper.createFeedAt(cachedOdysseyReference, topImage, params.width))
                        .apply(RequestOptions.bitmapTransform(new FitCenter()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(Glide.with(image)
                                .load(NewspaperHelper.createFeed(cachedOdysseyReference, topImage))
                                .apply(RequestOptions.bitmapTransform(new FitCenter())))
                        .into(image);
            }
        } catch (Exception e) {
            // Load failures are only printed; the image then stays empty with its area visible.
            e.printStackTrace();
        }
    }


    /**
     * The width is the measured ImageView width, or the passed layout width before the view is
     * measured. The height keeps the source aspect ratio in integer math but is capped at two
     * thirds of the width: width 900 with a 1200x1600 source gives 1200, capped to 600. rect.width
     * must be nonzero, since the integer division would throw ArithmeticException.
     */
    public ViewGroup.LayoutParams computeImageLayoutParams(int width, Article2 topImage) {
        width = image.getWidth() > 0 ? image.getWidth() : width;
        int height = topImage.rect.height * width / topImage.rect.width;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = Math.min(height, width * 2 / 3);
        return params;
    }


    /**
     * Asks GlideRegistrar to clear the view only while it is attached to a window. The view's tag
     * is reset even when clearing throws.
     */
    public final void clearImage() {
        if (image == null) {
            return;
        }

        try {
            if (image.isAttachedToWindow()) {
                GlideRegistrar.clearView(image.getContext(), image);
            }
        } catch (final Exception e) {
            // clearing is best-effort
        }
        image.setTag(null);
    }

    /**
     * Shows the icon only on the My Library tab, for an article with an issue whose id matches a
     * library item's issueId, unless the item's config sets hideIssueDownloadedIcon. The scan
     * stops at the first match, and each library item's issueId must be non-null for the equals
     * call.
     */
    private void showDownloadedIcon(ArticleItem article, ImageView downloadedIcon) {
        boolean isDownloaded = false;
        if (downloadedIcon != null) {

            if (article.article.issue != null
                    && AppComponent2.getInstance().navigationBarHost.activeButton == NavigationBarHost.NavigationItem.MY_LIBRARY) {
                for (LibraryItem it : AppComponent2.getInstance().getLibraryProvider().getLibraryItems()) {
                    if (it.issueId.equals(article.article.issue.getId())) {
                        isDownloaded = true;
                        break;
                    }
                }
            }

            if (isDownloaded) {
                if (article.config == null || !article.config.hideIssueDownloadedIcon) {
                    downloadedIcon.setVisibility(View.VISIBLE);
                } else {
                    downloadedIcon.setVisibility(View.GONE);
                }
            } else {
                downloadedIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the article at its cover through the listener. The holder is only checked for null,
     * and a null holder throws NullPointerException.
     */
    public static final void openArticleFromMenu(ArticleCardViewHolder holder, Article article, FlowListener listener) {
        Objects.requireNonNull(holder);
        listener.openCover(article, article.coverImage);
    }

    /**
     * When the feature flags are not disabled and the article has a slugSeparator, the preview
     * starts at the first paragraph containing that term, matched case-insensitively. Otherwise it
     * is the summary, or an empty string when there is none.
     */
    public final String getPreviewText(Article article) {
        if (!AppComponent2.getInstance().getConfig().getFeatureFlags().disabled) {
            if (!TextUtils.isEmpty(article.slugSeparator)) {
                String keyword = article.slugSeparator;
                List<String> paragraphs = article.collectText(true, true, false);
                for (int i = 0; i < paragraphs.size(); i++) {
                    String paragraph = paragraphs.get(i);
                    int index = paragraph.toLowerCase().indexOf(keyword.toLowerCase());
                    if (index != -1) {
                        StringBuilder sb = new StringBuilder();
                        // Keeps up to 20 characters before the match: a match at index 35 gives an
                        // ellipsis plus the paragraph from index 15, while a match at index 20 or
                        // less keeps the whole paragraph.
                        if (index > 20) {
                            sb.append("…").append(paragraph.substring(index - 20));
                        } else {
                            sb.append(paragraph);
                        }
                        if (i + 1 < paragraphs.size()) {
                            sb.append("\n");
                            // Later non-empty paragraphs are appended, each followed by a newline,
                            // while the text is under 700 characters. The check runs before each
                            // append, so the result can exceed 700.
                            for (int j = i + 1; sb.length() < 700 && j < paragraphs.size(); j++) {
                                paragraph = paragraphs.get(j);
                                if (!paragraph.isEmpty()) {
                                    sb.append(paragraph).append("\n");
                                }
                            }
                        }
                        return sb.toString();
                    }
                }
            }
        }
        String summary = article.getSummary();
        return summary == null ? "" : summary;
    }

    /**
     * Fills the title, counters, tags and status line from the article and records the item in
     * model. It also hides the social body so bindItem starts from an empty area. A null item
     * config is replaced by a default-built Config, so the flags below are read without null
     * checks.
     */
    private void bindArticle(final ArticleItem articleCardView, final FlowListener listener, final SmartFlowView.SmartFlowMode mode) {
        Intrinsics.checkNotNullParameter(articleCardView, "articleCardView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(mode, "mode");

        applyTextSizes();

        final Article article = articleCardView.article;
        ArticleItem.Config config = articleCardView.config;
        config = config != null ? config : new ArticleItem.Config(false, false, false, false, false, false, 63);

        model = articleCardView;
        if (socialInfoBody != null) {
            socialInfoBody.setTag(null);
            socialInfoBody.setVisibility(View.GONE);
        }
        if (socialInfoInfo != null) {
            // socialInfoInfo stays visible for pinned items, the flag bindItem sets from bookmark
            // collections.
            socialInfoInfo.setVisibility(articleCardView.pinned ? View.VISIBLE : View.GONE);
        }


        // Title
        String articleTitle = "";
        // A missing headline or headline text gives an empty title.
        if (article.getHeadline() != null) {
            articleTitle = article.getHeadline().text;
            if (articleTitle == null) {
                articleTitle = "";
            }
        }

        TextView title = this.title;

        // title is used without a null check, so each layout bound here needs an R.id.title view.
        Context context = title.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "title.context");
        String slugSeparator = article.slugSeparator;
        // The slugSeparator is passed as the highlight term, or an empty string when missing.
        title.setText(
            ArticleViewHelper.INSTANCE.highlightSearchTerms(
                context,
                articleTitle,
                slugSeparator != null ? slugSeparator : "",
                article.keywords,
                0
            )
        );

        // Click Listeners
        final TextView comments = statusComments;

        if (comments != null) {
            // article.columns is the number shown on the comments label. The label and caption
            // appear only when it is positive and comments are enabled in the feature flags.
            final boolean isEnabled = article.columns > 0 && appConfiguration.getFeatureFlags().isCommentsEnabled();

            if (isEnabled) {
                comments.setVisibility(View.VISIBLE);
                comments.setText(String.valueOf(article.columns));

                comments.setOnClickListener(new CommentsClickListener(this, article, listener, config));
            } else {
                comments.setVisibility(View.GONE);
            }
            if (statusCommentsCaption != null) {
                statusCommentsCaption.setText(
                        statusCommentsCaption.getResources().getString(R.string.comments).toLowerCase(Locale.getDefault()));

                statusCommentsCaption.setVisibility(isEnabled && !config.hideCommentsCaption ? View.VISIBLE : View.GONE);

                // The caption listener receives isEnabled along with the article and config.
                statusCommentsCaption.setOnClickListener(new HubAdapter(isEnabled, this, article, listener, config));
            }
        }


        if (statusSimilar != null) {
            // priority fills the more_articles text. The label shows only when priority is
            // positive and similar articles are enabled in the reading settings.
            final boolean isOpenSimilarEnabled = article.priority > 0 && appConfiguration.getReadingSettings().getShowSimilarArticle();
            if (isOpenSimilarEnabled) {
                statusSimilar.setVisibility(View.VISIBLE);
                statusSimilar.setText(statusSimilar.getResources().getString(R.string.more_articles, article.priority));
                statusSimilar.setOnClickListener(new MoreArticlesClickListener(this, article, listener, config));
            } else {
                statusSimilar.setVisibility(View.GONE);
            }
            if (statusSimilarCaption != null) {
                final boolean isOpen = isOpenSimilarEnabled;
                statusSimilarCaption.setVisibility(isOpenSimilarEnabled && (!config.hideSimilarStoriesCaption) ? View.VISIBLE : View.GONE);
                statusSimilarCaption.setOnClickListener(new MoreArticlesCaptionClickListener(isOpen, this, article, listener, config));
            }
        }


        // Repositions the status line only when status and articleStatusLine share a parent;
        // areEqual also matches two nulls. Issues with a query prefix put it right of status, and
        // also below the tags panel when one exists, with alignWithParent so a GONE anchor falls
        // back to the parent. Otherwise it goes below status.
        if (statusFrame != null && Intrinsics.areEqual(status != null ? status.getParent() : null, articleStatusLine != null ? articleStatusLine.getParent() : null)) {
            boolean isAverageColumns = article.issue != null && article.issue.hasQueryPrefix();

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(isAverageColumns ? RelativeLayout.RIGHT_OF : RelativeLayout.BELOW, R.id.status);
            if (isAverageColumns && tagsPanel != null) {
                rl.addRule(RelativeLayout.BELOW, R.id.tags_panel);
                rl.alignWithParent = true;
            }

            if (articleStatusLine != null) {
                articleStatusLine.setLayoutParams(rl);
            }
        }

        if (tagsPanel != null) {
            // INVISIBLE rather than GONE keeps the panel's space, so a status line placed below it
            // does not move when there are no tags.
            if (article.extras.isEmpty()) {
                tagsPanel.setVisibility(View.INVISIBLE);
            } else {
                tagsPanel.setVisibility(View.VISIBLE);
            }
            // 14dp converted to pixels.
            final float tagsPanelTextSize = DimensionUtils.dpToPx(14);
            tagsPanel.setClickable(true);
            tagsPanel.setListener(new TagsSectionListener(listener));
            tagsPanel.setExplicitTextSize(tagsPanelTextSize);
            tagsPanel.setTags(article.extras);
        }


        // Restores status in case an earlier bind with hideIssueTitle hid it.
        if (status != null && status.getVisibility() != View.VISIBLE) {
            status.setVisibility(View.VISIBLE);
        }
        // With an author, the status shows the creator name, the second line the post time, and
        // the avatar is shown. Without an author, an issue fills the status and a date; with
        // neither, the status is emptied. Each branch installs its own click action.
        if (article.author != null && status != null) {
            status.setText(article.author.getCreatorName());
            status.setCompoundDrawables(null, null, null, null);
        }
        if (article.author != null && statusLine2 != null) {
            statusLine2.setText(ArticleViewHelper.INSTANCE.formatPostTime(itemView.getContext(), article.author.getCreated()));
        }
        if (article.author != null) {
            if (avatar != null) {
                avatar.setVisibility(View.VISIBLE);
                avatar.setAvatar(article.author.getCreatorName(), article.author.getIconUrl());
            }
            setClickActions(new OpenSourceAction(listener, article));
        } else if (article.issue != null) {
            // RefreshAction is installed on the avatar, status and second line before the issue
            // text is filled.
            setClickActions(new RefreshAction(this, article, listener));
            final Issue issue = article.issue;

            if (avatar != null) {
                avatar.setVisibility(View.GONE);
            }
            if (issue != null) {
                CharSequence date = null;
                // With showIssueAuthorOrPublicationNameInsteadDate the second line shows the lead
                // text, or else the issue title, or else an empty string; otherwise it shows the
                // formatted issue date.
                if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                    date = article.findLead() != null && article.findLead().text != null
                            ? article.findLead().text
                            : (article.issue != null ? article.issue.getTitle() : null);
                    date = date == null ? "" : date;
                } else {
                    date = ArticleViewHelper.INSTANCE.formatIssueDate(itemView.getContext(), issue);
                }
                if (statusLine2 != null) {
                    statusLine2.setText(date);
                }
            }
            if (status != null) {
                status.setCompoundDrawables(null, null, null, null);


                // hideIssueTitle wins. In SmartFlow mode the status shows the lead text or is
                // hidden; in other modes bindIssueSource fills it, told whether the mode is
                // Search.
                if (config.hideIssueTitle) {
                    status.setVisibility(View.GONE);
                    status.setText(null);
                } else if (mode == SmartFlowView.SmartFlowMode.SmartFlow || issue == null) {
                    if (article.findLead() != null) {
                        status.setText(article.findLead().text);
                        status.setVisibility(View.VISIBLE);
                    } else {
                        status.setVisibility(View.GONE);
                        status.setText(null);
                    }
                } else {
                    ArticleViewHelper.INSTANCE.bindIssueSource(issue, status, mode == SmartFlowView.SmartFlowMode.Search);
                }
            }
        } else {
            if (status != null) {
                status.setText(null);
            }
            // The article has neither an author nor an issue, so only the click action is set.
            setClickActions(new ArticleAdapter(this, article, listener));
        }
    }

    /**
     * Installs one action on the avatar, second status line and status, through three listener
     * classes that each just invoke it; views absent from the layout are skipped.
     */
    public final void setClickActions(final Function0<Unit> action) {
        if (avatar != null) {
            final AvatarView avatarView = avatar;
            avatarView.setOnClickListener(new SocialClickListener(action));
        }
        if (statusLine2 != null) {
            statusLine2.setOnClickListener(new LabelClickListener(action));
        }
        if (status != null) {
            status.setOnClickListener(new StatusClickListener(action));
        }
    }

    /**
     * Sets the preview text, with search-term highlighting limited to roughly the characters that
     * fit in the description's visible lines. When maxLines is not positive, the description is
     * set to null text.
     */
    public final void setDescriptionText(final TextView description, final Article article) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(article, "article");

        final String text = getPreviewText(article);
        final int maxLines = description.getMaxLines();
        Spannable previewText = null;
        if (maxLines > 0) {
            // count the characters that fit into the visible lines
            TextPaint textPaint = description.getPaint();
            int rowCount = description.getMaxLines();
            int row = 0;
            int contentLength = 0;

            // Each row takes as many characters as breakText fits into the view width, ignoring
            // word boundaries: maxLines 3 with 40 characters per row gives 120, or the text length
            // if shorter. An unmeasured view with width 0 fits 0 characters per row, leaving
            // contentLength 0; the row counter still ends the loop.
            while (row < rowCount && contentLength < text.length()) {
                String subString = text.subSequence(contentLength, text.length()).toString();
                boolean measureForward = true;
                int maxWidth = description.getWidth();
                int accepted = textPaint.breakText(subString, measureForward, (float) maxWidth, null);
                contentLength += accepted;
                row++;
            }
            previewText = ArticleViewHelper.INSTANCE.highlightSearchTerms(
                    description.getContext(),
                    text,
                    article.slugSeparator == null ? "" : article.slugSeparator,
                    article.keywords,
                    contentLength);
        }
        description.setText(previewText);
    }

    /**
     * Value holder for a view's new and previous bounds, compared field by field. right and
     * oldRight can be changed after construction; the others are fixed.
     */
    public static final class LayoutState {
        public final int left;
        public final int top;
        public int right;
        public final int bottom;
        public final int oldLeft;
        public final int oldTop;
        public int oldRight;
        public final int oldBottom;

        public LayoutState(final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            super();
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.oldLeft = oldLeft;
            this.oldTop = oldTop;
            this.oldRight = oldRight;
            this.oldBottom = oldBottom;
        }

        // each set bit in defaultsMask replaces the matching argument with 0
        public LayoutState(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom, int defaultsMask) {
            // Bits follow argument order: 1 left, 2 top, 4 right, 8 bottom, 16 oldLeft, 32 oldTop,
            // 64 oldRight, 128 oldBottom. A mask of 5 zeroes left and right.
            this((defaultsMask & 1) != 0 ? 0 : left,
                    (defaultsMask & 2) != 0 ? 0 : top,
                    (defaultsMask & 4) != 0 ? 0 : right,
                    (defaultsMask & 8) != 0 ? 0 : bottom,
                    (defaultsMask & 16) != 0 ? 0 : oldLeft,
                    (defaultsMask & 32) != 0 ? 0 : oldTop,
                    (defaultsMask & 64) != 0 ? 0 : oldRight,
                    (defaultsMask & 128) == 0 ? oldBottom : 0);
        }

        public LayoutState() {
            // 255 sets all eight mask bits, so every field is 0.
            this(0, 0, 0, 0, 0, 0, 0, 0, 255);

        }

        @Override
        public boolean equals(Object other) {
            // The same instance is equal at once; otherwise the other object must be a LayoutState
            // matching on all eight fields.
            if (this != other) {
                if (other instanceof LayoutState) {
                    LayoutState state = (LayoutState) other;
                    if (this.left != state.left || this.top != state.top || this.right != state.right || this.bottom != state.bottom || this.oldLeft != state.oldLeft || this.oldTop != state.oldTop || this.oldRight != state.oldRight || this.oldBottom != state.oldBottom) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the eight fields in declaration order with multiplier 31, using the same
            // fields as equals.
            int result = this.left;
            result = result * 31 + this.top;
            result = result * 31 + this.right;
            result = result * 31 + this.bottom;
            result = result * 31 + this.oldLeft;
            result = result * 31 + this.oldTop;
            result = result * 31 + this.oldRight;
            result = result * 31 + this.oldBottom;
            return result;
        }

        @Override
        public String toString() {
            return (new StringBuilder()).append("LayoutState(left=").append(this.left).append(", top=").append(this.top).append(", right=").append(this.right).append(", bottom=").
                    append(this.bottom).append(", oldLeft=").append(this.oldLeft).append(", oldTop=").append(this.oldTop).append(", oldRight=").append(this.oldRight).append(", oldBottom=").
                    append(this.oldBottom).append(")").toString();
        }
    }
}
