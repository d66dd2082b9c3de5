/*
 * Renders each PageInfo emitted for the radio player into the fragment's views. It picks a
 * ViewSwitcher child to fill and sets the masthead as either a Glide-loaded image or title text.
 * It writes the article title into that child and parks the child's cleared preview image in
 * fragment.articlePreviewImage for CoverImageObserver to fill. For any step other than CurrentStep
 * it then sets slide animations matching the step and calls showNext, so the filled child slides
 * in. Last, the dot pager moves to the navigator's article index.
 */
package app.radio4;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import app.article.Article;
import app.article.Author;
import app.defaults.CurrentStep;
import app.defaults.DefaultsBase;
import app.defaults.NextStep;
import app.defaults.PageInfo;
import app.defaults.PreviousStep;
import app.defaults.SlideDownStep;
import app.defaults.SlideUpStep;
import app.issue.ArticleInfo;
import app.issue2.BaseNavigator;
import app.messages.NewspaperHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleObserver<T> implements androidx.lifecycle.Observer {
    /**
     * Fragment whose views, view model and preview state this observer reads and writes; each of
     * its view fields is checked for null before use.
     */
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        PageInfo pageInfo = (PageInfo) o;
        DefaultsBase defaultsBase = pageInfo.defaults;
        CurrentStep currentStep = CurrentStep.INSTANCE;
        View view = null;
        // CurrentStep rewrites the child already on screen; every other step fills the hidden
        // child, which the showNext call further down then brings in. With no switcher, view stays
        // null and all child updates are skipped.
        if (!Intrinsics.areEqual(defaultsBase, currentStep)) {
            ViewSwitcher viewSwitcher = this.fragment.switcher;
            if (viewSwitcher != null) {
                view = viewSwitcher.getNextView();
            }
        } else {
            ViewSwitcher viewSwitcher2 = this.fragment.switcher;
            if (viewSwitcher2 != null) {
                view = viewSwitcher2.getCurrentView();
            }
        }
        ArticleInfo article = pageInfo.article;
        TextView titleView = this.fragment.titleView;
        if (titleView != null) {
            // Masthead text: explicit masthead title, else the author's name, else the article title
            String title;
            // length() needs a non-null byline. An empty byline falls through to the author
            // lookup, and a missing article, author or creator name ends at article.title.
            if (article.byline.length() > 0) {
                title = article.byline;
            } else {
                Article source = article.article;
                if (source != null) {
                    Author author = source.author;
                    if (author != null) {
                        String name = author.getCreatorName();
                        if (name != null && name.length() > 0) {
                            Author sourceAuthor = article.article.author;
                            title = sourceAuthor != null ? sourceAuthor.getCreatorName() : null;
                        } else {
                            title = article.title;
                        }
                    } else {
                        title = article.title;
                    }
                } else {
                    title = article.title;
                }
            }
            titleView.setText(title);
        }
        // TextUtils.isEmpty treats a null URL and an empty one alike. With a URL the image
        // replaces the title text; without one the title text is shown and the image is hidden,
        // and the text is set above in both cases.
        if (!TextUtils.isEmpty(pageInfo.article.imageUrl)) {
            ImageView imageView = this.fragment.mastheadView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                TextView textView = this.fragment.titleView;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                // Glide.with(imageView) ties the request to that view's lifecycle, and
                // into(imageView) replaces any earlier request on the same view, so an older
                // page's image does not land after a quick page change.
                com.bumptech.glide.Glide.with(imageView).load(pageInfo.article.imageUrl).listener(new ArticleImageLoadListener(this.fragment, pageInfo.article)).into(imageView);
            }
        } else {
            TextView textView2 = this.fragment.titleView;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            ImageView imageView2 = this.fragment.mastheadView;
            if (imageView2 != null) {
                imageView2.setVisibility(View.GONE);
            }
        }
        TextView textView3 = view != null ? (TextView) view.findViewById(R.id.article_preview_title) : null;
        TextView textView4 = textView3;
        if (textView4 != null) {
            textView4.setText(pageInfo.article.title);
        }
        ImageView imageView3;
        // The preview image is blanked and hidden until a cover arrives. CoverImageObserver writes
        // its bitmap into whatever view is stored here and does nothing while the field is null,
        // which is the case when the child or its image view is missing.
        if (view != null && (imageView3 = (ImageView) view.findViewById(R.id.article_preview_image)) != null) {
            imageView3.setImageBitmap(null);
            imageView3.setVisibility(View.GONE);
        } else {
            imageView3 = null;
        }
        this.fragment.articlePreviewImage = imageView3;
        RadioPagePreview radioPagePreview4 = this.fragment.pagePreview;
        if (radioPagePreview4 != null) {
            // The preview is bound to the new article first. refresh runs only when
            // NewspaperHelper.isGreater reports the current drawable's intrinsic height above 0; a
            // missing drawable passes null, and a drawable with no intrinsic size reports -1.
            radioPagePreview4.bind(pageInfo.article);
            Drawable drawable2 = radioPagePreview4.getPagePreview().getDrawable();
            if (NewspaperHelper.isGreater(drawable2 != null ? Integer.valueOf(drawable2.getIntrinsicHeight()) : null, 0)) {
                radioPagePreview4.refresh();
            }
        }
        // The step decides the direction: NextStep slides left, PreviousStep slides right, and
        // SlideUpStep and SlideDownStep slide vertically. Any other step keeps the switcher's
        // previous animations but still calls showNext.
        if (!Intrinsics.areEqual(pageInfo.defaults, currentStep)) {
            DefaultsBase step = pageInfo.defaults;
            if (Intrinsics.areEqual(step, NextStep.INSTANCE)) {
                ViewSwitcher inSwitcher = this.fragment.switcher;
                if (inSwitcher != null) {
                    inSwitcher.setInAnimation(this.fragment.getActivity(), R.anim.slide_left_in_750ms);
                }
                ViewSwitcher outSwitcher = this.fragment.switcher;
                if (outSwitcher != null) {
                    outSwitcher.setOutAnimation(this.fragment.getActivity(), R.anim.slide_left_out_750ms);
                }
            } else if (Intrinsics.areEqual(step, PreviousStep.INSTANCE)) {
                ViewSwitcher inSwitcher = this.fragment.switcher;
                if (inSwitcher != null) {
                    inSwitcher.setInAnimation(this.fragment.getActivity(), R.anim.slide_right_in_750ms);
                }
                ViewSwitcher outSwitcher = this.fragment.switcher;
                if (outSwitcher != null) {
                    outSwitcher.setOutAnimation(this.fragment.getActivity(), R.anim.slide_right_out_750ms);
                }
            } else if (Intrinsics.areEqual(step, SlideUpStep.INSTANCE)) {
                ViewSwitcher switcher = this.fragment.switcher;
                if (switcher != null) {
                    // The vertical cases take the context from the switcher, while the horizontal
                    // cases pass the fragment's activity, which is null once the fragment is
                    // detached.
                    switcher.setInAnimation(switcher.getContext(), R.anim.slide_up_in);
                    switcher.setOutAnimation(switcher.getContext(), R.anim.slide_up_out);
                }
            } else if (Intrinsics.areEqual(step, SlideDownStep.INSTANCE)) {
                ViewSwitcher switcher = this.fragment.switcher;
                if (switcher != null) {
                    switcher.setInAnimation(switcher.getContext(), R.anim.slide_down_in);
                    switcher.setOutAnimation(switcher.getContext(), R.anim.slide_down_out);
                }
            }
            ViewSwitcher viewSwitcher3 = this.fragment.switcher;
            if (viewSwitcher3 != null) {
                viewSwitcher3.showNext();
            }
        }
        DotPager dotPager2 = this.fragment.dotPager;
        if (dotPager2 != null) {
            BaseNavigator baseNavigator = RadioFragment.requireViewModel(this.fragment).content;
            // With no navigator the pager falls back to index 0.
            dotPager2.setCurrentItem(baseNavigator != null ? baseNavigator.getArticleIndex() : 0);
        }
    }

    public ArticleObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
