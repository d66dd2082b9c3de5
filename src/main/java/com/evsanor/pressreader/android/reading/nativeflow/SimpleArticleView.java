package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.DimensionUtils;
import app.analytics4.ResponseMappers;
import app.article.Article;
import app.article.Article2;
import app.article.TextBlock;
import app.translation.Translator;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * One article as a plain page (toolbar; the header line or the author row; the main picture; title,
 * subtitle and text; the other pictures), for places without a smart flow around it, such as the
 * translated-article dialog over the page viewer. The caller sets article, sourceArticle, service,
 * images and selectedImage, then binds images, content and toolbar.
 */
public class SimpleArticleView extends ArticleLayoutBase {

    /** What the page asks of its host. */
    public interface Listener {
        /** The toolbar's close (dialog mode) or back button. */
        void onClose();

        /** A section of the feed picked in the article (the author row opens the author's section). */
        void onSectionOpened(HomeFeedSection section);
    }

    /** The activity showing the page; its back step ends the page when no listener takes the close. */
    public final Activity host;
    public Listener listener;
    /** The article as first given, untranslated; article is what is shown. */
    public Article sourceArticle;
    public Service service;
    /** The pictures shown under the text (the main picture is not among them). */
    public List<Article2> images = new ArrayList<>();
    /** The main picture, shown above the title; null for none. */
    public Article2 selectedImage;
    public Translator.Language translation;
    public boolean dialogMode;

    public final Toolbar toolbar;
    public final TextView headerView;
    public final View authorLayout;
    public final TextView authorName;
    public final TextView authorDetails;
    public final AvatarView authorAvatar;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView textView;
    public final ArticleImages imagesView;

    /** Picture address lookups and the translation request; cleared when the page is hidden. */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /** The pending translation request, if any. */
    private Disposable translationRequest;

    public SimpleArticleView(Context context, AttributeSet attrs, Activity host) {
        super(context, attrs);
        this.host = host;
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        toolbar = findViewById(R.id.simple_article_toolbar);
        headerView = findViewById(R.id.simple_article_header);
        authorLayout = findViewById(R.id.simple_article_author);
        authorName = findViewById(R.id.simple_article_author_name);
        authorDetails = findViewById(R.id.simple_article_author_details);
        authorAvatar = findViewById(R.id.simple_article_author_avatar);
        imageView = findViewById(R.id.simple_article_image);
        titleView = findViewById(R.id.simple_article_title);
        subtitleView = findViewById(R.id.simple_article_subtitle);
        textView = findViewById(R.id.simple_article_text);
        imagesView = findViewById(R.id.simple_article_images);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_article_view;
    }

    /** The pictures' width: the screen width less the page padding, at most the article text width. */
    public int getImageMaxWidth() {
        int padding = DimensionUtils.dpToPx(16);
        int screen = getResources().getDisplayMetrics().widthPixels;
        return Math.min(screen, DimensionUtils.dpToPx(630)) - 2 * padding;
    }

    /** In dialog mode the toolbar button closes the page; otherwise it goes back. */
    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    /** Shows selectedImage above the text and the other images below it, maxWidth wide. */
    public void bindImages(int maxWidth) {
        currentImage = selectedImage;
        final Article2 image = selectedImage;
        Glide.with(imageView).clear(imageView);
        if (image == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (image.rect != null && image.rect.width > 0 && image.rect.height > 0) {
                imageView.getLayoutParams().height = (int) ((long) maxWidth * image.rect.height / image.rect.width);
            }
            // The address may need the service's image root, so it is looked up off the main thread.
            subscriptions.add(Maybe.fromCallable(image::getUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(url -> Glide.with(imageView).load(url).into(imageView),
                            error -> Logger.warn("SimpleArticleView", error)));
        }
        imagesView.setImages(images, image, odyssey, maxWidth);
    }

    /** The header line (byline), title, subtitle and text of the shown article. */
    public void bindContent() {
        Article shown = article;
        if (shown == null) {
            return;
        }
        TextBlock byline = shown.getByline();
        headerView.setText(byline != null ? byline.text : null);
        titleView.setText(shown.getDisplayTitle());
        subtitleView.setText(shown.subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(shown.subtitle) ? View.GONE : View.VISIBLE);
        textView.setText(TextUtils.join("\n\n", getParagraphTexts(shown)));
    }

    private static List<String> getParagraphTexts(Article shown) {
        List<String> result = new ArrayList<>();
        List<TextBlock> blocks = shown.getParagraphs();
        if (blocks != null) {
            for (TextBlock block : blocks) {
                if (block != null && !TextUtils.isEmpty(block.text)) {
                    result.add(block.text);
                }
            }
        }
        // Articles read from an issue layout carry lines instead of blocks.
        return result.isEmpty() ? shown.collectText(false, false, false) : result;
    }

    /** The toolbar shows the issue's title and, in dialog mode, a close button. */
    public void bindToolbar() {
        LibraryItem item = article != null && article.issue != null ? article.issue.getLibraryItem() : null;
        toolbar.setTitle(item != null ? item.title : null);
        setupCoordinator(toolbar);
    }

    @Override
    public void setupCoordinator(Toolbar toolbar) {
        toolbar.setNavigationIcon(dialogMode ? R.drawable.ic_close : R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            } else if (host != null) {
                host.onBackPressed();
            }
        });
    }

    /**
     * Shows the article in the language: the untranslated article for its own language (or none),
     * else the server's translation (articles/GetArticle with lng), which replaces the text when it
     * arrives; a failed request keeps the text shown.
     */
    public void setTranslationLanguage(Translator.Language language) {
        translation = language;
        if (translationRequest != null) {
            subscriptions.remove(translationRequest);
            translationRequest = null;
        }
        Article source = sourceArticle != null ? sourceArticle : article;
        if (source == null) {
            return;
        }
        if (language == null || TextUtils.equals(language.language, source.language)) {
            article = source;
            bindContent();
            return;
        }
        ApiRequest request = new ApiRequest(service, "articles/GetArticle");
        request.uriBuilder.appendQueryParameter("key", String.valueOf(source.getKey()));
        request.uriBuilder.appendQueryParameter("options", "1");
        request.uriBuilder.appendQueryParameter("lng", language.language);
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        translationRequest = request.execute()
                .map(ResponseMappers.ARTICLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Article translated = (Article) result;
                    // The translation keeps the issue of the article it translates (toolbar title).
                    if (translated.issue == null) {
                        translated.issue = source.issue;
                    }
                    article = translated;
                    bindContent();
                }, error -> Logger.warn("SimpleArticleView", error));
        subscriptions.add(translationRequest);
    }

    @Override
    public void onArticleShown() {
        if (article != null) {
            bindImages(getImageMaxWidth());
        }
    }

    @Override
    public void onArticleHidden() {
        subscriptions.clear();
        imagesView.subscriptions.clear();
    }
}
