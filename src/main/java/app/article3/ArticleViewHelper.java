/*
 * Binds article and issue data into feed item views and formats the strings those views show.
 * populateView does the binding: bindArticle and bindArticleDefault only supply a default config
 * and line count before delegating to it. It fills whichever status, tags, similar-stories,
 * comments, title, description and cover views the layout has, and wires click listeners from this
 * package to the FlowListener. Mastheads go through bindIssueSource or loadNewspaperMasthead, both
 * ending in loadMasthead, where Glide hands the bitmap to a MastheadTarget. The only shared state
 * is the AppConfig read once when the class initialises.
 */
package app.article3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.analytics.DimensionUtils;
import app.article.Article;
import app.article.Issue;
import app.article.TextBlock;
import app.catalog.ImageInfo;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import logging.Logger;
import app.messages.NewspaperHelper;
import app.settings2.AppConfig;
import app.settings2.AppSettings;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

public final class ArticleViewHelper {

    /**
     * Single shared instance; MastheadConsumer calls loadMasthead through it.
     */
    public static final ArticleViewHelper INSTANCE = new ArticleViewHelper();
    public static final AppConfig appConfig;

    static {
        // Runs at class initialisation, so AppComponent2.getInstance() must already be usable the
        // first time this class is loaded; populateView reads the reading settings and feature
        // flags from this object on every bind.
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        appConfig = serviceLocator.getConfig();
    }

    /**
     * Binds with multiple set to true, so the title gets maxLines - 1 lines; a null config is
     * replaced by a fresh default Config.
     */
    public final void bindArticle(@Nullable FlowListener listener,
                                  @Nullable View view,
                                  @NonNull Article article,
                                  int maxLines,
                                  @Nullable ArticleItem.Config config) {
        populateView(listener, view, article, true, maxLines, config != null ? config : new ArticleItem.Config());
    }

    /**
     * Same as bindArticle with maxLines fixed at 4, which leaves the title three lines.
     */
    public final void bindArticleDefault(@NonNull final FlowListener listener, @NonNull View view,
                                         @NonNull Article article,
                                         @Nullable ArticleItem.Config config) {
        populateView(listener, view, article, true, 4, config != null ? config : new ArticleItem.Config());
    }

    /**
     * Each section looks up its view by id and skips it when the layout lacks that id, so one
     * method serves several item layouts. R.id.status is used unchecked whenever the article has
     * an issue, and the root view must be a ViewGroup because the final click listener is set
     * through a cast. multiple takes one line off the title's maxLines and is also handed to the
     * layout-change listener.
     */
    public final void populateView(@NonNull final FlowListener listener, @NonNull View view,
                                   @NonNull final Article article,
                                   boolean multiple, int maxLines,
                                   @NonNull ArticleItem.Config config) {
        final TextView status = view.findViewById(R.id.status);
        final Issue issue = article.issue;
        if (issue != null) {
            if (config.hideIssueTitle) {
                status.setVisibility(View.GONE);
            } else {
                bindIssueSource(issue, status, false);
                status.setVisibility(View.VISIBLE);
            }
            // Line two shows the lead block's text, falling back to the issue title when there is
            // no lead or it has no text, and to an empty string when both are missing; otherwise
            // it shows the abbreviated issue date.
            if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                TextView status2 = view.findViewById(R.id.status_line2);
                if (status2 != null) {
                    TextBlock titleBlock = article.findLead();
                    String userText = null;
                    if (titleBlock == null || (userText = titleBlock.text) == null) {
                        if (article.issue != null) {
                            userText = article.issue.getTitle();
                        }
                    }
                    status2.setText(userText != null ? userText : "");
                }
            } else {
                TextView status2 = view.findViewById(R.id.status_line2);
                if (status2 != null) {
                    status2.setText(formatIssueDate(view.getContext(), issue));
                }
            }
        }

        TagsPanel tagsPannel = view.findViewById(R.id.tags_panel);
        if (tagsPannel != null) {
            // INVISIBLE rather than GONE keeps the panel's space in the layout when the article
            // has no extras.
            if (article.extras.isEmpty()) {
                tagsPannel.setVisibility(View.INVISIBLE);
            } else {
                tagsPannel.setVisibility(View.VISIBLE);
            }
            // Size, tags and listener are set even when the list is empty and the panel hidden, so
            // a reused view never keeps the previous article's tags.
            float textSize = DimensionUtils.toSp(14);
            tagsPannel.setClickable(true);
            tagsPannel.setExplicitTextSize(textSize);
            tagsPannel.setTags(article.extras);
            tagsPannel.setListener(new TagsSectionListener(listener));
        }

        final TextView status_similar = view.findViewById(R.id.status_similar);
        final TextView status_similar_caption = view.findViewById(R.id.status_similar_caption);
        if (status_similar != null) {
            // priority doubles as the count shown in the more_articles string, e.g. priority 3
            // formats that string with 3; a priority of zero or the setting being off hides the
            // view.
            boolean haveSimilarStories = (article.priority > 0) && appConfig.getReadingSettings().getShowSimilarArticle();
            if (haveSimilarStories) {
                status_similar.setVisibility(View.VISIBLE);
                status_similar.setText(status_similar.getResources().getString(R.string.more_articles, article.priority));
                status_similar.setOnClickListener(new SimilarClickListener(article, status_similar, listener, status_similar_caption, config));
            } else {
                status_similar.setVisibility(View.GONE);
            }

            // The caption gets a listener even when hidden, and that listener is told whether
            // similar stories exist.
            if (status_similar_caption != null) {
                status_similar_caption.setVisibility(haveSimilarStories && !config.hideSimilarStoriesCaption ? View.VISIBLE : View.GONE);
                status_similar_caption.setOnClickListener(new SimilarCaptionClickListener(haveSimilarStories, article, status_similar, listener, status_similar_caption, config));
            }
        }

        final TextView status_comments = view.findViewById(R.id.status_comments);
        final TextView status_comments_caption = view.findViewById(R.id.status_comments_caption);
        if (status_comments != null) {
            // columns is shown as the comment count, e.g. 12 gives the text "12"; comments need
            // both a positive count and the comments feature flag.
            boolean haveComments = (article.columns > 0) && appConfig.getFeatureFlags().isCommentsEnabled();
            if (haveComments) {
                status_comments.setVisibility(View.VISIBLE);
                status_comments.setText(String.valueOf(article.columns));
                status_comments.setOnClickListener(new CommentsClickListener(article, listener, status_comments_caption, config, status_comments));
            } else {
                status_comments.setVisibility(View.GONE);
            }
            if (status_comments_caption != null) {
                String comments = status_comments_caption.getResources().getString(R.string.comments);
                Locale locale = Locale.getDefault();
                status_comments_caption.setText(comments.toLowerCase(locale));
                status_comments_caption.setVisibility(haveComments && !config.hideCommentsCaption ? View.VISIBLE : View.GONE);
                status_comments_caption.setOnClickListener(new CommentsCaptionClickListener(haveComments, article, listener, status_comments_caption, config, status_comments));
            }
        }

        final TextView title = view.findViewById(R.id.title);
        final TextView description = view.findViewById(R.id.description);
        final View statusLayout = view.findViewById(R.id.status_frame);
        final View buttonContextMenu = view.findViewById(R.id.image_contextMenu);
        if (buttonContextMenu != null) {
            buttonContextMenu.setOnClickListener(new ContextMenuClickListener(listener, article));
        }

        if (title != null) {
            // The default size comes from a string tag under R.id.defaultTextSize; with no tag "0"
            // is parsed and 20 sp is used, otherwise the tag value, e.g. "18", is scaled by the
            // user's text-size setting. A tag that is not an integer string makes parseInt throw.
            Object tag = title.getTag(R.id.defaultTextSize);
            String defaultTextSize = tag instanceof String ? (String) tag : null;
            int textSize = Integer.parseInt(defaultTextSize == null ? "0" : defaultTextSize);
            if (textSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.getInstance().getUserSettings().getScaledTextSize(textSize));
                title.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.getInstance().getUserSettings().getScaledTextSize(20));
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        if (description != null) {
            // Same tag lookup as the title, with a fallback of 16 sp; the description keeps its
            // layout typeface.
            Object tag = description.getTag(R.id.defaultTextSize);
            String defaultTextSize = tag instanceof String ? (String) tag : null;
            int textSize = Integer.parseInt(defaultTextSize != null ? defaultTextSize : "0");
            if (textSize > 0) {
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.getInstance().getUserSettings().getScaledTextSize(textSize));
            } else {
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.getInstance().getUserSettings().getScaledTextSize(16));
            }
        }

        if (title != null) {
            // The listener receives the title, description, root view, status frame, context-menu
            // button, article and the line settings.
            title.addOnLayoutChangeListener(new LayoutChangeListener(title, multiple, description, view, statusLayout, buttonContextMenu, article, maxLines));
        }

        if (title != null) {
            TextBlock userText = null;
            // Falls back to an empty string when there is no headline or it has no text, so a
            // reused title never keeps old text.
            title.setText(((userText = article.getHeadline()) != null && userText.text != null ? userText.text : ""));
        }

        if (title != null) {
            // With multiple set, one line is taken off: the default of 4 gives the title 3 lines.
            title.setMaxLines(multiple ? (maxLines - 1) : maxLines);
        }

        ImageView image = view.findViewById(R.id.image);
        if ((image != null) && (article.coverImage != null)) {
            // Clearing the drawable first stops a reused view showing the previous cover while the
            // new one loads; the request built with 800 loads cross-faded, with the plain feed
            // image as its thumbnail, both fitted with FitCenter.
            image.setImageDrawable(null);
            Glide.with(image).load(NewspaperHelper.createFeedAt(null, article.coverImage, 800)).apply(RequestOptions.bitmapTransform(new FitCenter())).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(Glide.with(image).load(NewspaperHelper.createFeed(null, article.coverImage)).apply(RequestOptions.bitmapTransform(new FitCenter()))).into(image);
        } else if (image != null) {
            // Cancelling any Glide request on this view keeps an earlier article's image from
            // arriving after the view is rebound to an article without a cover.
            Glide.with(image).clear(image);
            image.setImageDrawable(null);
        }

        ((ViewGroup) view).setOnClickListener(new ArticleClickListener(listener, article));
    }

    /**
     * A selected item or night mode uses the page-height query, otherwise the plain height query,
     * both given the feed_source_masthead_height dimension. A context that is not an Activity is
     * passed to isDarkMode as null.
     */
    public final void bindIssueSource(@NonNull Issue issue, @NonNull TextView textView, boolean selected) {
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        AppSettings userSettings = serviceLocator.getUserSettings();
        Context context = textView.getContext();
        boolean isNight = userSettings.isDarkMode(context instanceof Activity ? (Activity) context : null);

        Context context2 = textView.getContext();
        int mastHeadWidth = context2.getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        String query = (selected || isNight) ? issue.getPageHeightQuery(mastHeadWidth) : issue.getHeightQuery(mastHeadWidth);
        loadMasthead(issue.getTitle(), query, textView);
    }

    /**
     * The title is set in both branches before any loading, so the text shows until a bitmap
     * arrives; MastheadTarget then draws the image on the left and may clear the text. A null URL
     * leaves text only.
     */
    public final void loadMasthead(String title, String imageUrl, @NonNull TextView textView) {
        Context context = textView.getContext();
        if (imageUrl != null) {
            textView.setText(title);
            RequestBuilder request = Glide.with(context).asBitmap().load(imageUrl);
            SimpleTarget target = new MastheadTarget(textView, context);
            request.into(target);
        } else {
            textView.setText(title);
        }
    }

    /**
     * Picks the white or the colour image id from the newspaper's imageInfo; with no imageInfo or
     * no id the name is shown as plain text. Otherwise the image URL is fetched asynchronously,
     * MastheadConsumer hands it to loadMasthead and IgnoreErrorConsumer drops any error, so a
     * failed fetch leaves just the name.
     */
    public final void loadNewspaperMasthead(@NonNull io.reactivex.internal.disposables.DisposableContainer subscriptions, @NonNull CatalogItem newspaper,
                                            TextView textView, boolean useWhiteImage) {
        String imageId;
        if (useWhiteImage) {
            ImageInfo images = newspaper.imageInfo;
            if (images != null) {
                imageId = images.whiteImageId;
            } else {
                imageId = null;
            }
        } else {
            ImageInfo images = newspaper.imageInfo;
            if (images != null) {
                imageId = images.colorImageId;
            } else {
                imageId = null;
            }
        }
        Context context = textView.getContext();
        int mastHeadWidth = context.getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        if (imageId != null) {
            textView.setText(newspaper.name);
            io.reactivex.Single imageUrlSource = ImageInfo.ImageFetcher.fetchImage(imageId, mastHeadWidth);
            MastheadConsumer onImageUrl = new MastheadConsumer<>(newspaper, textView);
            IgnoreErrorConsumer onError = IgnoreErrorConsumer.INSTANCE;
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onImageUrl, onError);
            // The observer is then added to subscriptions, which must be a CompositeDisposable for
            // the cast, so disposing the container stops a late result from reaching the view.
            imageUrlSource.subscribe(observer);
            ((io.reactivex.disposables.CompositeDisposable) subscriptions).add(observer);
        } else {
            loadMasthead(newspaper.name, null, textView);
        }
    }

    /**
     * Formats the issue date with all parts abbreviated, following the device's locale.
     */
    public final CharSequence formatIssueDate(@NonNull Context context, @NonNull Issue issue) {
        Date date = issue.getDate();
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * Under an hour gives minutes, under a day whole hours, anything older the medium date format.
     * The age is counted in whole minutes by integer division, so 59.9 minutes counts as 59.
     */
    @SuppressWarnings("SameParameterValue")
    public final String formatPostTime(@NonNull Context context, @NonNull Date date) {
        String postTime = "";
        long postTimeStamp = date.getTime();

        long currentTimestamp = System.currentTimeMillis();
        long deltaInMinutes = (currentTimestamp - postTimeStamp) / 60000;
        long hoursPast = deltaInMinutes;
        try {
            if (hoursPast < 24 * 60) {
                if (hoursPast < 60) {
                    postTime = context.getResources().getString(R.string.minutes_ago, hoursPast);
                } else {
                    // hoursPast holds minutes until this division; e.g. 150 minutes becomes 2 and
                    // picks hours_ago, while 60 to 119 minutes becomes 1 and picks hour_ago.
                    hoursPast /= 60;
                    postTime = context.getResources().getString((int) hoursPast == 1 ? R.string.hour_ago : R.string.hours_ago, hoursPast);
                }
            } else {
                java.text.DateFormat format = DateFormat.getMediumDateFormat(context);
                postTime = format.format(postTimeStamp);
            }
        } catch (UnknownFormatConversionException e) {
            // A format string the resource cannot convert is logged, and the caller gets an empty
            // string instead of an exception.
            Logger.error("ArticleViewHelper", e);
            postTime = "";
        }
        return postTime;
    }

    /**
     * With a term list, the first term is highlighted wherever it occurs, case-insensitively, and
     * the remaining terms only where a word starts with them; without terms, searchPhrase is
     * highlighted the way the first term is. A positive byteSize trims the text before the
     * earliest term first.
     */
    @SuppressWarnings("SameParameterValue")
    public final Spannable highlightSearchTerms(@NonNull Context context, @NonNull String text,
                                                @NonNull String searchPhrase, @Nullable List<String> searchTerms,
                                                int byteSize) {
        // With nothing to search, the text is returned untouched, soft hyphens included.
        if ((searchTerms == null || searchTerms.isEmpty()) && searchPhrase.length() == 0) {
            return new SpannableString(text);
        }

        int highlightColor = ContextCompat.getColor(context, R.color.highlight_link);
        // The AND only clears alpha bits, so an opaque colour ends with alpha 0x66 and unchanged
        // RGB channels.
        highlightColor &= 0x66FFFFFF; //Set 40% alpha channel

        final String SOFT_HYPHEN_CHAR = "\u00AD"; //Soft hyphens are removed before searching for terms
        // All later indexes refer to this stripped text, which is also what the returned Spannable
        // holds.
        text = StringsKt.replace(text, SOFT_HYPHEN_CHAR, "", false);

        Spannable spannable = new SpannableString(text);

        if (searchTerms != null && !searchTerms.isEmpty()) {
            int offset = 0;

            if (byteSize > 0) {
                List<Integer> termsPosition = new ArrayList<>();
                for (String term : searchTerms) {

                    // A term that does not occur is recorded as text.length(), so the minimum is
                    // the earliest real match, or text.length() when none match.
                    int pos = StringsKt.indexOf(text, term, 0, true);
                    if (pos == -1) {
                        pos = text.length();
                    }
                    termsPosition.add(pos);
                }

                Integer firstTermPos = kotlin.collections.CollectionsKt.minOrNull(termsPosition);
                int term = firstTermPos != null ? firstTermPos : text.length();
                if (term < text.length()) {
                    int first25 = byteSize / 4;  //keep 75% of the budget before the term and 25% after it
                    // byteSize is compared with character positions. Example: byteSize 200 gives
                    // first25 50; a term at index 300 is past 150, so the text restarts at index
                    // 150, keeping 150 characters before the term plus the ellipsis; a term at 120
                    // leaves the text whole.
                    if (term > (byteSize - first25)) {
                        text = "\u2026" + text.substring(term - byteSize + first25); //add an ellipsis when the term would fall past 75% of the budget
                        // Rebuilt so spans use indexes into the shortened text.
                        spannable = new SpannableString(text);
                    }
                }
            }

            //Highlight first term from searchTerms (other terms are connected with "OR")
            {
                String term = searchTerms.get(0);
                // Each search resumes after the previous match, so matches never overlap; e.g.
                // term "aa" in "aaaa" highlights 0-2 and 2-4.
                while (StringsKt.indexOf(text, term, offset, true) >= 0) {
                    int index = StringsKt.indexOf(text, term, offset, true);
                    spannable.setSpan(new BackgroundColorSpan(highlightColor), index, index + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    offset = index + term.length();
                }
            }

            //Other terms: highlight words that start with any of them
            if (searchTerms.size() > 1) {
                // The lookbehind accepts a match only at the start of the text or after
                // whitespace, and \w* extends it to the end of the word; RegexQuoteFunction quotes
                // each term so its characters match literally. E.g. terms [x, cat] highlight
                // "catalog" in "the catalog" but not the "cat" in "bobcat".
                String expressionToHighlight = "(?<=\\s|^)(?:" + CollectionsKt.joinToString(searchTerms.subList(1, searchTerms.size()), "|", "", "", -1, "...", RegexQuoteFunction.INSTANCE) + ")\\w*";
                Regex regex = new Regex(expressionToHighlight, RegexOption.IGNORE_CASE);
                for (MatchResult match : SequencesKt.toList(regex.findAll(text, 0))) {
                    // getLast() is inclusive, hence the + 1 for the exclusive span end.
                    spannable.setSpan(new BackgroundColorSpan(highlightColor), match.getRange().getFirst(), match.getRange().getLast() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else if (searchPhrase.length() > 0) {
            int offset = 0;
            String term = searchPhrase;
            // Same non-overlapping, case-insensitive scan as for the first term; no trimming by
            // byteSize applies here.
            while (StringsKt.indexOf(text, term, offset, true) >= 0) {
                int index = StringsKt.indexOf(text, term, offset, true);
                spannable.setSpan(new BackgroundColorSpan(highlightColor), index, index + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset = index + term.length();
            }
        }

        return spannable;
    }
}
