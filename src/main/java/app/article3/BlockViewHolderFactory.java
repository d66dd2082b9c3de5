/*
 * Turns an integer block type into a newly built view wrapped in the matching ParallaxViewHolder
 * subclass, one holder per call. Types are grouped in ranges, each checked by its own nested
 * switch under the previous one's default: negative loading rows, small feed elements below 25,
 * single-article home feed cells at 101–106, then two-, three- and four-column composite blocks at
 * 201–211, 301–314 and 401–416, and two values at the very top of the int range. Most branches
 * inflate an XML layout, but type 14 assembles its card in code through CardBuilder. Some branches
 * return at once while others store the holder and break to one shared return. A type that no
 * range accepts ends in an IllegalArgumentException.
 */
package app.article3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import app.messages.ViewHelpers;
import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import mi.FourColumn3ArticlesCenter2SideHolder;
import mi.FourColumn3ArticlesCenter2SideOneRowHolder;
import mi.FourColumn3ArticlesHolder;
import mi.FourColumn3ArticlesNoImage2ColumnHolder;
import mi.FourColumn3ArticlesNoImage2SideImageHolder;
import mi.FourColumn3ArticlesNoImageHolder;
import mi.FourColumn3ArticlesNoImageOneSideImageHolder;
import mi.FourColumn3ArticlesOneImage2SideHolder;
import mi.FourColumn4Articles2ImagesHolder;
import mi.FourColumn4Articles2ImagesLongHolder;
import mi.FourColumn4Articles4ImagesHolder;
import mi.FourColumn4ArticlesNoImagesAltHolder;
import mi.FourColumn4ArticlesNoImagesHolder;
import mi.FourColumn5Articles3ImagesHolder;
import mi.FourColumn6ArticlesNoImagesHolder;
import mi.FourColumn8Articles8ImagesHolder;
import app.preview.FiveArticlesViewHolder;
import app.preview.FourArticlesViewHolder;
import app.preview.OneArticleViewHolder;
import app.preview.SixArticlesViewHolder;
import app.preview.ThreeArticlesAViewHolder;
import app.preview.ThreeArticlesBViewHolder;
import app.preview.ThreeArticlesCViewHolder;
import app.preview.ThreeArticlesDViewHolder;
import app.preview.ThreeArticlesEViewHolder;
import app.preview.ThreeColumn3ArticlesNoImageBHolder;
import app.preview.TwoArticlesAViewHolder;
import app.preview.TwoArticlesBViewHolder;
import app.preview.TwoArticlesCViewHolder;
import app.preview.TwoArticlesDViewHolder;
import oi.TwoColumn1ArticleHolder;
import oi.TwoColumn1ArticleRightImageHolder;
import oi.TwoColumn2Articles1ImageHolder;
import oi.TwoColumn2Articles1ImageRightColumnHolder;
import oi.TwoColumn2ArticlesNoImagesAltHolder;
import oi.TwoColumn2ArticlesNoImagesHolder;
import oi.TwoColumn3Articles2SmallImagesHolder;
import oi.TwoColumn3ArticlesHolder;
import oi.TwoColumn3ArticlesNoImageHolder;
import oi.TwoColumn4Articles1Large2SmallHolder;
import oi.TwoColumn4ArticlesHolder;
import app.list.CardBuilder;
import app.list.ChooseInterestsAction;

/**
 * The factory keeps no fields, so calls do not affect each other and every call builds a new view
 * rather than reusing one.
 */
public class BlockViewHolderFactory {
    // Creates the view holder for the given block view type.
    public ParallaxViewHolder createViewHolder(ViewGroup parent, int type) {
        // Despite its name, nothing holds the inflated view for every branch that stores its
        // holder, and loadingViewHolder holds whichever holder that branch made, not only loading
        // rows. Both are read only by the branches that break rather than return.
        View nothing;
        ParallaxViewHolder loadingViewHolder;
        // Java matches a case by value, not by where it is written, so case 14, placed after
        // default, is still taken directly. Only values with no outer case, such as 24, 101 or
        // 405, drop into default and the nested range switches.
        switch (type) {
            // Types -4, -3 and -2 all give a LoadingViewHolder and differ only in the layout
            // inflated. -1 and 0 have no case anywhere and end in the exception at the bottom.
            case -4:
                // attachToRoot is false, so the parent only supplies layout parameters and the
                // view comes back unattached for the caller to place.
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_manual, parent, false);
                loadingViewHolder = new LoadingViewHolder(nothing);
                break;
            case -3:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_full, parent, false);
                loadingViewHolder = new LoadingViewHolder(nothing);
                break;
            case -2:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading, parent, false);
                loadingViewHolder = new LoadingViewHolder(nothing);
                break;
            // Types 1, 10 and 12 get the same layout and the same holder class; nothing in this
            // method tells them apart.
            case 1:
            case 10:
            case 12:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section, parent, false);
                // Fails at once with an exception naming view if the inflater returned null,
                // rather than passing a null view into the holder.
                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                loadingViewHolder = new HomeFeedSectionViewHolder(nothing);
                break;
            case 2:
                // Type 2 uses the ViewInflater.inflate helper, given parent both as the inflation
                // source and as the root, instead of LayoutInflater. All composite types from 201
                // to 416 use the same helper.
                nothing = ViewInflater.inflate(parent, R.layout.article_flow_article, parent, false);
                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                loadingViewHolder = new ArticleFlowViewHolder(nothing);
                break;
            case 3:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header, parent, false);
                loadingViewHolder = new ChannelHeaderViewHolder(nothing);
                break;
            case 4:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.opinion_header, parent, false);
                loadingViewHolder = new OpinionHeaderViewHolder(nothing);
                break;
            case 5:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_nothing, parent, false);
                loadingViewHolder = new SearchNothingViewHolder(nothing);
                break;
            case 6:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_end_stream, parent, false);
                loadingViewHolder = new FlowEndViewHolder(nothing);
                break;
            case 7:
            	nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_issue_gift, parent, false);
            	loadingViewHolder = new CampaignGiftViewHolder(nothing);
            	break;
            case 8:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_page_set, parent, false);
                loadingViewHolder = new PageSetViewHolder(nothing);
                break;
            // BlurBackgroundTask is stored in a ParallaxViewHolder variable, so it must extend
            // that type whatever its name suggests.
            case 9:
                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_adblock, parent, false);
                loadingViewHolder = new BlurBackgroundTask(nothing);
                break;
            // Type 11 returns its holder at once instead of storing it. The local view declared
            // here stays in scope for the rest of the outer switch block, which is why case 24
            // below can assign it without declaring it; moving this declaration would break that
            // case.
            case 11:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_continue, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                return new ContinueReadingViewHolder(view);
            // Each nested switch handles one range of types and passes anything else down to the
            // next. For example, 305 misses the outer cases, the 24/25 switch, 101–106 and
            // 201–211, and is matched in the 301–314 switch.
            default:
                switch (type) {
                    case 24:
                        view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.section_header, parent, false);
                        Intrinsics.checkNotNullExpressionValue(view, "view");
                        return new SectionHeaderViewHolder(view);
                    case 25:
                        // Type 25 checks parent for null before inflating, then wires an inner
                        // list: the holder's recyclerView gets a layout manager and an adapter
                        // built from the holder, its DIFF_CALLBACK, the companion object and
                        // parent. Both must be set before the holder is returned.
                        InterestsCarouselViewHolder.Companion companion = InterestsCarouselViewHolder.Companion;
                        Intrinsics.checkNotNullParameter(parent, "parent");
                        View interestsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_interests, parent, false);
                        Intrinsics.checkNotNullExpressionValue(interestsView, "interestsView");
                        InterestsCarouselViewHolder interestsCarouselViewHolder = new InterestsCarouselViewHolder(interestsView);
                        RecyclerView recyclerView = interestsCarouselViewHolder.recyclerView;
                        // Orientation 0 is LinearLayoutManager.HORIZONTAL and false turns off
                        // reverse layout, so items run left to right in one row.
                        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), 0, false));
                        interestsCarouselViewHolder.recyclerView.setAdapter(new InterestsAdapter(interestsCarouselViewHolder, InterestsCarouselViewHolder.DIFF_CALLBACK, companion, parent));
                        return interestsCarouselViewHolder;
                    default:
                        switch (type) {
                            // Single-article home feed cells; all six store the holder and break
                            // to the shared return.
                            case 101:
                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_anchor, parent, false);
                                loadingViewHolder = new HomefeedAnchorViewHolder(nothing);
                                break;
                            case 102:
                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_small, parent, false);
                                loadingViewHolder = new HomefeedSmallViewHolder(nothing);
                                break;
                            case 103:
                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_compact, parent, false);
                                loadingViewHolder = new HomefeedCompactViewHolder(nothing);
                                break;
                            case 104:
                            	nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_compact_image, parent, false);
                            	loadingViewHolder = new HomefeedCompactImageViewHolder(nothing);
                            	break;
                            case 105:
                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_invert, parent, false);
                                loadingViewHolder = new HomefeedInvertViewHolder(nothing);
                                break;
                            // Type 106 inflates the same article_flow_article layout as type 2,
                            // but through LayoutInflater and with ArticleFlowArticleViewHolder
                            // instead of ArticleFlowViewHolder.
                            case 106:
                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_article, parent, false);
                                loadingViewHolder = new ArticleFlowArticleViewHolder(nothing);
                                break;
                            default:
                                switch (type) {
                                    // Two-column composites, each returning at once. Types 203 and
                                    // 211 inflate the same layout file but wrap it in different
                                    // holder classes, so what a block looks like can differ while
                                    // its XML does not.
                                    case 201:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn2Articles1ImageHolder(nothing);
                                    case 202:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_1article, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn1ArticleHolder(nothing);
                                    case 203:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles_no_images, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn2ArticlesNoImagesHolder(nothing);
                                    case 204:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_3articles, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn3ArticlesHolder(nothing);
                                    case 205:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_4articles_1large_2small_images, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn4Articles1Large2SmallHolder(nothing);
                                    case 206:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_3articles_2small_images, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn3Articles2SmallImagesHolder(nothing);
                                    case 207:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_4articles, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn4ArticlesHolder(nothing);
                                    case 208:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_1article_right_image, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn1ArticleRightImageHolder(nothing);
                                    case 209:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles_1image, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn2Articles1ImageRightColumnHolder(nothing);
                                    case 210:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_3articles_no_image, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn3ArticlesNoImageHolder(nothing);
                                    case 211:
                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles_no_images, parent, false);
                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                        return new TwoColumn2ArticlesNoImagesAltHolder(nothing);
                                    default:
                                        switch (type) {
                                            // Three-column composites. The letter in a holder's
                                            // name does not follow the case order: 303 gets E, 304
                                            // gets C and 305 gets D. Types 301 and 314 share the
                                            // no-image layout but use different holders.
                                            case 301:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_no_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new ThreeArticlesAViewHolder(nothing);
                                            case 302:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new ThreeArticlesBViewHolder(nothing);
                                            case 303:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new ThreeArticlesEViewHolder(nothing);
                                            case 304:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_center_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new ThreeArticlesCViewHolder(nothing);
                                            case 305:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_2images, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new ThreeArticlesDViewHolder(nothing);
                                            case 306:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_1article, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new OneArticleViewHolder(nothing);
                                            case 307:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_no_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new TwoArticlesCViewHolder(nothing);
                                            case 308:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_right_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new TwoArticlesDViewHolder(nothing);
                                            case 309:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_left_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new TwoArticlesBViewHolder(nothing);
                                            case 310:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_center_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new TwoArticlesAViewHolder(nothing);
                                            case 311:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_4articles_2images, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new FourArticlesViewHolder(nothing);
                                            case 312:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_5articles, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new FiveArticlesViewHolder(nothing);
                                            case 313:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_6articles, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new SixArticlesViewHolder(nothing);
                                            case 314:
                                                nothing = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_no_image, parent, false);
                                                Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                return new ThreeColumn3ArticlesNoImageBHolder(nothing);
                                            default:
                                                switch (type) {
                                                    // Four-column composites from 401 to 416. Types 402
                                                    // and 416 inflate the same noimages layout with
                                                    // different holder classes.
                                                    case 401:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesHolder(nothing);
                                                    case 402:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_noimages, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn4ArticlesNoImagesHolder(nothing);
                                                    case 403:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_4images, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn4Articles4ImagesHolder(nothing);
                                                    case 404:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_one_image_2_side, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesOneImage2SideHolder(nothing);
                                                    case 405:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_5articles_3images, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn5Articles3ImagesHolder(nothing);
                                                    case 406:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_2images, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn4Articles2ImagesHolder(nothing);
                                                    case 407:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_2images_long, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn4Articles2ImagesLongHolder(nothing);
                                                    case 408:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_8articles_8images, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn8Articles8ImagesHolder(nothing);
                                                    case 409:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_6articles_no_images, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn6ArticlesNoImagesHolder(nothing);
                                                    case 410:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_center_2_side, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesCenter2SideHolder(nothing);
                                                    case 411:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesCenter2SideOneRowHolder(nothing);
                                                    case 412:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesNoImageHolder(nothing);
                                                    case 413:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesNoImage2SideImageHolder(nothing);
                                                    case 414:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesNoImageOneSideImageHolder(nothing);
                                                    case 415:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image_2_column, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn3ArticlesNoImage2ColumnHolder(nothing);
                                                    case 416:
                                                        nothing = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_noimages, parent, false);
                                                        Intrinsics.checkNotNullExpressionValue(nothing, "view");
                                                        return new FourColumn4ArticlesNoImagesAltHolder(nothing);
                                                    default:
                                                        switch (type) {
                                                            // These two types sit at Integer.MAX_VALUE and
                                                            // Integer.MAX_VALUE - 1 (2147483646), far above
                                                            // every numbered range, so they cannot collide with
                                                            // the composite type numbers.
                                                            case Integer.MAX_VALUE:
                                                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknown_block, parent, false);
                                                                loadingViewHolder = new UnknownBlockViewHolder(nothing);
                                                                break;
                                                            case 2147483646:
                                                                nothing = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_string_block, parent, false);
                                                                // DataProvider is stored in the ParallaxViewHolder
                                                                // variable, so it must be a holder subtype here, and
                                                                // it wraps the debug_string_block layout.
                                                                loadingViewHolder = new DataProvider(nothing);
                                                                break;
                                                            default:
                                                                // Every type no case accepts ends here, for example
                                                                // 0, 13, 212 or 500; the message puts the number
                                                                // first, as in "212 not implemented".
                                                                throw new IllegalArgumentException(type + " not implemented");
                                                        }
                                                }
                                        }
                                }
                        }
                }
                // Holders assigned in the nested switches are returned after the outer switch.
                break;
            // Type 14 builds its card in code instead of inflating a layout, so it needs a
            // non-null parent and context before anything is added.
            case 14:
                Intrinsics.checkNotNullParameter(parent, "parent");
                Context context = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Content is added in call order: a bold title, a subtitle, an image, a second
                // title, a second text and a button. The numeric arguments go to CardBuilder as
                // written.
                CardBuilder cardBuilder = new CardBuilder(context, 0, 0, false, 6);
                // The first title uses the sans-serif-black typeface at 28dp, converted to pixels
                // as a float, coloured from the theme's feedCardTitleTextColor attribute.
                CardBuilder.addTitle(cardBuilder, R.string.recommended, DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0), DimensionUtils.dpToPxFloat(28), Typeface.create("sans-serif-black", Typeface.NORMAL), ViewHelpers.getThemeColor(context, R.attr.feedCardTitleTextColor), 3, 0, 0, 0, 896);
                Integer subtitle = R.string.newsfeed_recommended_card_subtitle;
                int subtitleSpacing = DimensionUtils.dpToPx(30);
                int subtitleColor = androidx.core.content.ContextCompat.getColor(context, R.color.grey_15);
                // The subtitle sits 30dp from the element above it and takes its colour from the
                // grey_15 resource rather than the theme.
                CardBuilder.addText(cardBuilder, subtitle, 0, subtitleSpacing, subtitleColor, 3, 0, 0, 0, 0, 0, 0.0f, 0, 3968);
                // From here on, the second title, second text and button each pass a view id where
                // the first title and subtitle pass 0.
                Intrinsics.checkNotNullParameter(cardBuilder, "$this$addEmptyInterests");
                CardBuilder.addImage(cardBuilder, R.drawable.newsfeed_recommended_card_image, 0, DimensionUtils.dpToPx(20), 0, 0, 24);
                // Reads its theme colour through cardBuilder.context, which is the same context
                // that was passed to the CardBuilder constructor above.
                CardBuilder.addTitle(cardBuilder, R.string.newsfeed_recommended_card_empty, DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(10), 0.0f, null, ViewHelpers.getThemeColor(cardBuilder.context, R.attr.feedCardTitleTextColor), 0, 0, 0, R.id.newsfeed_recommended_card_second_title, 472);
                CardBuilder.addText(cardBuilder, R.string.newsfeed_recommended_card_empty_description, 0, DimensionUtils.dpToPx(10), androidx.core.content.ContextCompat.getColor(cardBuilder.context, R.color.grey_30), 0, 0, 0, DimensionUtils.dpToPx(300), 0, 0, 0.0f, R.id.newsfeed_recommended_card_second_text, 1904);
                // The button uses ChooseInterestsAction.INSTANCE, one shared object, so the button
                // carries no state of its own from this card.
                CardBuilder.addButton(cardBuilder, R.string.onboarding_choose_interests, 0, DimensionUtils.dpToPx(20), ChooseInterestsAction.INSTANCE, 0, 0, R.id.newsfeed_recommended_card_button, 48);
                LinearLayout linearLayout = cardBuilder.layout;
                // Gives the card 16dp of padding, converted to pixels, on all four sides.
                int padding = DimensionUtils.dpToPx(16);
                linearLayout.setPadding(padding, padding, padding, padding);
                // Reads the theme's feedCardBackground attribute through a one-element array, so
                // index 0 in getColor refers to that attribute; -1 is the colour int used if the
                // theme does not define it.
                TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{R.attr.feedCardBackground});
                Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…attr.feedCardBackground))");
                int color = obtainStyledAttributes.getColor(0, -1);
                // The colour is read before recycle, since a TypedArray must not be used once it
                // has been recycled.
                obtainStyledAttributes.recycle();
                linearLayout.setBackgroundColor(color);
                // Elevation is 2dp converted to pixels as a float.
                linearLayout.setElevation(DimensionUtils.dpToPxFloat(2));
                // The holder wraps the card's root LinearLayout itself as its item view.
                return new RecommendedCardViewHolder(linearLayout);
        }
        // Only branches that assigned loadingViewHolder and broke out reach this line; every other
        // path has already returned or thrown, so the variable is always assigned here.
        return loadingViewHolder;
    }
}
