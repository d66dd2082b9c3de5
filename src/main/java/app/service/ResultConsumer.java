/*
 * Rx Consumer that holds six unrelated result reactions. Each constructor fixes kind, and kind
 * decides how accept casts target, first and second. The reactions are: finishing an auth load
 * with an optional error dialog, handling a subscribe error with a retry action, and showing a
 * smart-flow dialog. They also remove a bookmark collection and renumber the rest, store a loaded
 * article block on a view, and load an article image with Glide. Because the casts follow each
 * overload's argument order, kind and field contents only match when built through the
 * constructors.
 */
package app.service;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.bookmarks.BookmarkCollectionsView;
import app.collections.BookmarkCollectionsAdapter;
import app.newsfeed.PaymentHostFragment;
import app.subscription.GoogleSubscribeViewHolder;
import app.subscription.SubscribeRetryAction;
import article.model.Article;
import io.reactivex.functions.Consumer;
import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import smartflow.SmartFlowConfig;
import util.FileUtil;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Objects;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    AuthPresenter presenter = (AuthPresenter) this.target;
                    Runnable runnable = (Runnable) this.first;
                    MutableRef mutableRef = (MutableRef) this.second;
                    Boolean success = (Boolean) obj;
                    // The loading flag is reset and the runnable is run first, whatever the
                    // outcome.
                    presenter.loading = false;
                    runnable.run();
                    // On failure the dialog text depends on lastError. With none, the message held
                    // in mutableRef is shown; with one, the retry-later server message is shown.
                    if (!success) {
                        Activity activity = presenter.activity;
                        if (activity != null && !activity.isFinishing()) {
                            Throwable lastError = presenter.lastError;
                            String message = (String) mutableRef.value;
                            if (lastError == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
                                builder.setTitle(R.string.error_dialog_title);
                                builder.setMessage(message);
                                builder.setPositiveButton(R.string.btn_ok, null);
                                builder.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
                                builder.setTitle(R.string.error_dialog_title);
                                builder.setMessage(R.string.error_contacting_server_retry);
                                builder.setPositiveButton(R.string.btn_ok, null);
                                builder.show();
                            }
                        }
                    }
                    // The progress is hidden and onLoaded called only while a loadCallback is set
                    // and the activity is alive.
                    if (presenter.loadCallback != null) {
                        Activity activity = presenter.activity;
                        if (activity != null && !activity.isFinishing()) {
                            presenter.hideProgress();
                            presenter.onLoaded(success);
                        }
                    }
                    return;
                }
            case 1:
                {
                    GoogleSubscribeViewHolder holder = (GoogleSubscribeViewHolder) this.target;
                    String firstValue = (String) this.first;
                    String secondValue = (String) this.second;
                    // The retry action is built from the same holder and the two strings.
                    holder.handleError((Throwable) obj, new SubscribeRetryAction(holder, firstValue, secondValue));
                    return;
                }
            case 2:
                {
                    NativeSmartFlow nativeSmartFlow = (NativeSmartFlow) this.target;
                    String firstValue = (String) this.first;
                    String secondValue = (String) this.second;
                    // The flow's views are cleared before the dialog is shown with the two
                    // strings.
                    nativeSmartFlow.removeAllViews();
                    nativeSmartFlow.showDialog(firstValue, secondValue);
                    return;
                }
            case 3:
                {
                    BookmarkCollectionsView collectionsView = (BookmarkCollectionsView) this.target;
                    Collection collection = (Collection) this.second;
                    Runnable runnable = (Runnable) this.first;
                    collectionsView.hideLoading();
                    BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) collectionsView.recyclerView.getAdapter();
                    adapter.collections.remove(collection);
                    // Renumbers the remaining collections, after the optional header
                    int position = (adapter.hasHeader ? 1 : 0) + 1;
                    Iterator<Collection> iterator = adapter.collections.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().position = position;
                        position++;
                    }
                    // The removed collection left the list before the loop, so its position field
                    // still holds the old index that the adapter needs.
                    adapter.notifyItemRemoved(collection.position);
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
            case 4:
                {
                    InputStream inputStream = (InputStream) this.target;
                    View view = (View) this.first;
                    ProgressBar progressBar = (ProgressBar) this.second;
                    Article.ArticleBlock articleBlock = (Article.ArticleBlock) obj;
                    // The stream is closed first. The parsed block is then stored as a view tag
                    // under R.id.toolbar_fmt_header, and the progress bar goes INVISIBLE, which
                    // keeps its space in the layout.
                    FileUtil.closeQuietly(inputStream);
                    view.setTag(R.id.toolbar_fmt_header, articleBlock);
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
            default:
                {
                    // Glide needs an attached activity, so a detached controller fails at once
                    // with a NullPointerException carrying the message below.
                    Controller controller = (PaymentHostFragment) this.target;
                    Article.ArticleBlock articleBlock = (Article.ArticleBlock) this.first;
                    ImageView imageView = (ImageView) this.second;
                    SmartFlowConfig smartFlowConfig = (SmartFlowConfig) obj;
                    Activity activity = controller.getActivity();
                    Objects.requireNonNull(activity,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    // The URL is the config's baseUrl joined directly to the block's image id,
                    // with no separator added.
                    Glide.with(activity).load(smartFlowConfig.baseUrl + articleBlock.getImageId()).into(imageView);
                    return;
                }
        }
    }

    public ResultConsumer(NativeSmartFlow nativeSmartFlow, String str, String str2) {
        this.kind = 2;
        this.target = nativeSmartFlow;
        this.first = str;
        this.second = str2;
    }

    /**
     * Here first holds the runnable and second the collection, matching the casts in case 3.
     */
    public ResultConsumer(BookmarkCollectionsView collectionsView, Collection collection, Runnable runnable) {
        this.kind = 3;
        this.target = collectionsView;
        this.second = collection;
        this.first = runnable;
    }

    public ResultConsumer(PaymentHostFragment paymentHostFragment, Article.ArticleBlock articleBlock, ImageView imageView) {
        this.kind = 5;
        this.target = paymentHostFragment;
        this.first = articleBlock;
        this.second = imageView;
    }

    public ResultConsumer(InputStream inputStream, View view, ProgressBar progressBar) {
        this.kind = 4;
        this.target = inputStream;
        this.first = view;
        this.second = progressBar;
    }

    public ResultConsumer(AuthPresenter authPresenter, Runnable runnable, MutableRef mutableRef) {
        this.kind = 0;
        this.target = authPresenter;
        this.first = runnable;
        this.second = mutableRef;
    }

    public ResultConsumer(GoogleSubscribeViewHolder holder, String str, String str2) {
        this.kind = 1;
        this.target = holder;
        this.first = str;
        this.second = str2;
    }
}
