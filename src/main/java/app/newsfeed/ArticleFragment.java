/*
 * Hosts the article detail screen. onCreateView inflates the frame, optionally flattens the card
 * styling and creates the ArticleDetailsView; onAttach then builds an ArticleDetailsPresenter
 * around that view and loads the article. The presenter reaches views through lazy suppliers and
 * reports shares, related articles and sections back, and the fragment forwards these to the page
 * controller with its dialog router. onCreateView must run before onAttach and onDestroyView,
 * because both read articleDetailsView and throw if it was never set.
 */
package app.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.article.Article2;
import app.article4.ArticleActions;
import app.articledetails.ArticleDetailsPresenter;
import app.di.AppComponent2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import logging.Logger;

public final class ArticleFragment extends BaseController {
    /**
     * Must be set before attach; a null article skips creating the presenter and only logs.
     */
    public Article article;
    /**
     * Passed unchanged to loadArticle and may be null.
     */
    public Article2 articleDetailsFlag;
    /**
     * Created in onAttach and cleared in onDestroyView, so handlers that read it do nothing
     * outside that window.
     */
    public ArticleDetailsPresenter presenter;
    public ArticleDetailsView articleDetailsView;

    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
        // The result reaches ArticleActions only if the presenter, its NativeFlowController and
        // activeActions are all non-null; otherwise it is dropped silently.
        if (articleDetailsPresenter != null) {
            NativeFlowController nativeArticlePresenter = articleDetailsPresenter.presenter;
            if (nativeArticlePresenter != null) {
                ArticleActions articleActions = nativeArticlePresenter.activeActions;
                if (articleActions != null) {
                    articleActions.onActivityResult(i, i2, intent);
                }
            }
        }
    }

    public void onAttach(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.article != null) {
            // Supplies the details view on demand and throws if onCreateView has not set
            // articleDetailsView.
            class DetailsViewProvider extends Lambda implements Function0 {
                DetailsViewProvider() {
                    super(0);
                }

                public Object invoke() {
                    ArticleDetailsView articleDetailsView = ArticleFragment.this.articleDetailsView;
                    if (articleDetailsView != null) {
                        return articleDetailsView;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
                    throw null;
                }
            }
            // Each attach replaces the presenter field with a new instance. The tools block and
            // page preview are looked up in the attached view only when the presenter invokes
            // these suppliers; the fourth argument is null.
            this.presenter = new ArticleDetailsPresenter(this, new DetailsViewProvider(), new Function0() {
                public Object invoke() {
                    return (ArticleToolsBlock) view.findViewById(R.id.article_tools_block);
                }
            }, null, new Function0() {
                public Object invoke() {
                    return (AnimatedPagePreview) view.findViewById(R.id.page_preview);
                }
            }) {
                @Override
                public void onArticleShared(Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    ArticleFragment.this.getPageController().shareArticle(ArticleFragment.this.getDialogRouter(), article);
                }

                @Override
                public void onRelatedArticleOpened(Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    ArticleFragment.this.getPageController().openArticle(ArticleFragment.this.getDialogRouter(), article);
                }

                @Override
                public void onSectionOpened(HomeFeedSection homeFeedSection) {
                    ArticleFragment.this.getPageController().openSection(ArticleFragment.this.getDialogRouter(), homeFeedSection);
                }
            };
            ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
            Article article2 = this.article;
            Intrinsics.checkNotNull(article2);
            articleDetailsPresenter.loadArticle(article2, this.articleDetailsFlag);
            return;
        }
        Logger.log("ArticleDetailsViewController", "Trying to open null article");
    }

    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ArticleDetailsView articleDetailsView = this.articleDetailsView;
        // The view is released before the presenter, and the superclass teardown runs last; if the
        // view was never set, this throws instead of calling super.
        if (articleDetailsView != null) {
            articleDetailsView.release();
            ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
            if (articleDetailsPresenter != null) {
                articleDetailsPresenter.release();
            }
            // With the field nulled, later activity results and page-preview taps become no-ops.
            this.presenter = null;
            super.onDestroyView(view);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
        throw null;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        final View inflate = layoutInflater.inflate(R.layout.article_view, viewGroup, false);
        // When the OEM config turns off the card look, the side padding views are hidden and the
        // card stretches edge to edge with no top or bottom margin and square corners. Every
        // lookup is null-checked, so layouts without these views still work.
        if (!AppComponent2.getInstance().getConfig().getOemBuildParams().showArticleCard) {
            View findViewById = inflate.findViewById(R.id.article_card_view_padding_left);
            View findViewById2 = inflate.findViewById(R.id.article_card_view_padding_right);
            CardView cardView = (CardView) inflate.findViewById(R.id.article_card_view_wrapper);
            if (findViewById != null) {
                findViewById.setVisibility(View.GONE);
            }
            if (findViewById2 != null) {
                findViewById2.setVisibility(View.GONE);
            }
            if (cardView != null) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                if (layoutParams != null) {
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                    layoutParams.width = -1;
                }
            }
            ViewGroup.LayoutParams layoutParams2 = null;
            ViewGroup.LayoutParams layoutParams3 = cardView != null ? cardView.getLayoutParams() : null;
            // Margins are zeroed only when the card's layout params support margins.
            if (!(layoutParams3 instanceof ViewGroup.MarginLayoutParams)) {
                layoutParams3 = null;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams3;
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = 0;
            }
            if (cardView != null) {
                layoutParams2 = cardView.getLayoutParams();
            }
            if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
                layoutParams2 = null;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
            if (marginLayoutParams2 != null) {
                marginLayoutParams2.bottomMargin = 0;
            }
            if (cardView != null) {
                cardView.setRadius(0.0f);
            }
        }
        // Built with the container's context, the top and bottom toolbars from the inflated
        // layout, and this fragment.
        ArticleDetailsView articleDetailsView = new ArticleDetailsView(viewGroup.getContext(), null, (Toolbar) inflate.findViewById(R.id.toolbar), inflate.findViewById(R.id.bottom_toolbar), this);
        this.articleDetailsView = articleDetailsView;
        ((FrameLayout) inflate.findViewById(R.id.root_frame_view)).addView(articleDetailsView);
        ArticleDetailsView articleDetailsView2 = this.articleDetailsView;
        // Always true right after the assignment above; the else branch only throws.
        if (articleDetailsView2 != null) {
            // Posting moves coordinator setup to a later pass of the UI thread's message queue,
            // after the view has been added to root_frame_view; the task reads the field again and
            // throws if it is null.
            articleDetailsView2.post(new Runnable() {
                public final void run() {
                    ArticleDetailsView articleDetailsView = ArticleFragment.this.articleDetailsView;
                    if (articleDetailsView != null) {
                        articleDetailsView.setupCoordinator((Toolbar) inflate.findViewById(R.id.toolbar));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
                    throw null;
                }
            });
            View findViewById3 = inflate.findViewById(R.id.background_view);
            if (findViewById3 != null) {
                // Tapping the background around the article closes the screen.
                findViewById3.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        ArticleFragment.this.finish();
                    }
                });
            }
            AnimatedPagePreview animatedPagePreview = (AnimatedPagePreview) inflate.findViewById(R.id.page_preview);
            if (animatedPagePreview != null) {
                animatedPagePreview.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Forwards the current article to onArticleLiked; does nothing before
                        // onAttach or after onDestroyView.
                        ArticleDetailsPresenter articleDetailsPresenter = ArticleFragment.this.presenter;
                        if (articleDetailsPresenter != null) {
                            articleDetailsPresenter.onArticleLiked(ArticleFragment.this.article);
                        }
                    }
                });
            }
            return inflate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
        throw null;
    }
}
