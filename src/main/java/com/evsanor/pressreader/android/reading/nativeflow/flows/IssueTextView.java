package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Locale;

import app.article.Article;
import app.di.AppComponent2;
import app.flow.FlowListener;
import app.nav.ViewNavigator;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The text of a downloaded issue as a list in the native flow stack (smart flow mode): the issue's
 * cover (or a placeholder), its date, the radio and menu buttons above the issue's articles; an
 * error line shows when the issue's details could not be loaded.
 */
@SuppressLint("ViewConstructor")
public class IssueTextView extends FlowBlockListView {
    public LibraryItem libraryItem;
    /** The issue's date as shown in the header. */
    public String issueDate;
    /** The article read last in this list. */
    public Article currentArticle;
    public final ImageView coverImage;
    public final ImageView coverPlaceholder;
    public final ImageView radioButton;
    public final ImageView menuButton;
    public final TextView errorView;

    public IssueTextView(NativeSmartFlow smartFlow, FlowListener listener, Odyssey odyssey,
                         ArticlePreviewLayoutManager layoutManager) {
        super(smartFlow, SmartFlowView.SmartFlowMode.SmartFlow, listener, odyssey, layoutManager);
        Context context = getContext();
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout cover = new FrameLayout(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setVisibility(GONE);
        coverPlaceholder = new ImageView(context);
        coverPlaceholder.setBackgroundColor(0x1f000000);
        cover.addView(coverPlaceholder, new FrameLayout.LayoutParams(size, size));
        cover.addView(coverImage, new FrameLayout.LayoutParams(size, size));
        header.addView(cover);
        header.addView(new FrameLayout(context), new LayoutParams(0, 1, 1f));
        radioButton = new ImageView(context);
        radioButton.setImageResource(R.drawable.issue_radio_button);
        // Opens the issue's radio, as the order screen's Listen does; a disabled button takes no touch.
        radioButton.setOnClickListener(v -> {
            ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
            navigator.openCollectionController(ViewNavigator.ContextHelper.findHostRouter(getContext()), navigator.createIssueArgs(libraryItem.getTitle(),
                    libraryItem.getCid(), libraryItem.formatDate("yyyyMMdd", Locale.US), libraryItem.getServiceName(), false), -1);
        });
        header.addView(radioButton);
        menuButton = new ImageView(context);
        menuButton.setImageResource(R.drawable.ic_more);
        menuButton.setVisibility(GONE);
        header.addView(menuButton);
        appBarLayout.addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        errorView = new TextView(context);
        errorView.setText(R.string.error_contacting_server);
        errorView.setVisibility(GONE);
        contentView.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setupToolbar();
    }

    /** Shows the issue's cover; null shows the placeholder. */
    public void setCover(Bitmap bitmap) {
        coverImage.setImageBitmap(bitmap);
        coverImage.setVisibility(bitmap != null ? VISIBLE : GONE);
        coverPlaceholder.setVisibility(bitmap != null ? GONE : VISIBLE);
    }

    /**
     * Follows the article read; with showSection the subtitle names its section (else the issue's
     * date).
     */
    public void setCurrentArticle(Article article, boolean showSection) {
        currentArticle = article;
        String subtitle = showSection && article != null && article.preview != null ? article.preview.sectionName : issueDate;
        subtitleView.setText(subtitle);
        updateHeader();
    }

    /** The issue's details were loaded: the error line goes and the date shows. */
    public void onIssueLoaded(LibraryItem item) {
        if (item != null) {
            libraryItem = item;
        }
        errorView.setVisibility(GONE);
        if (currentArticle == null) {
            subtitleView.setText(issueDate);
            updateHeader();
        }
    }
}
