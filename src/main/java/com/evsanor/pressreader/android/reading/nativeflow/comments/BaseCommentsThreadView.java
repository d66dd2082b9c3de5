package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.article.Article;
import app.bus.EventBus;
import app.catalog5.ServiceProvider;
import app.comments.CommentsAdapter;
import app.content.Attachment;
import app.offline.OfflineActionRepository;
import app.offline.actions.PostCommentAction;
import app.service.NetworkUtils;
import events.PendingEmptyEvent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments of an article: the list of comments over the field where a comment or a reply is
 * written. Rows and the field report to {@link #handler}; what the user asks for beyond the thread
 * (submitting, opening an opinion, signing in) goes to the listener.
 */
public class BaseCommentsThreadView extends LinearLayout implements Handler.Callback {
    /** Message to the handler: a row was picked (obj: its comment). */
    public static final int MSG_COMMENT_CLICKED = 100102;

    public Service service;
    public Article article;
    public CommentsThreadView.CommentsListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CommentsRepository repository = new CommentsRepository();
    public final CommentsListAdapter listAdapter = new CommentsListAdapter();
    public final RecyclerView listView;
    public final TextView messageView;
    /** The field of a new comment or a reply; the same view takes picked images. */
    public final AddCommentView replyView;
    public final AddCommentView inputView;

    public BaseCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageView = new TextView(context);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(listAdapter);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        replyView = inputView = new AddCommentView(context, null);
        replyView.setId(R.id.add_comment_view);
        addView(replyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listAdapter.handler = handler;
        replyView.handler = handler;
    }

    public void setListener(CommentsThreadView.CommentsListener listener) {
        this.listener = listener;
    }

    /** Shows the comments of the article; the comment with the given id (if any) is scrolled to. */
    public void bind(Service service, Article article, String commentId) {
        this.service = service;
        this.article = article;
        disposables.add(repository.loadComments(service, article).observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> setComments(comments, commentId), this::showError));
    }

    /** Shows the loaded comments and scrolls to the given one (null: the top). */
    public void setComments(List<Attachment> comments, Attachment selected) {
        setComments(comments, selected != null ? selected.id : null);
    }

    public void setComments(List<Attachment> comments, String selectedId) {
        messageView.setVisibility(GONE);
        listAdapter.setItems(comments);
        if (selectedId != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (TextUtils.equals(comments.get(i).id, selectedId)) {
                    listView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /** The comments could not be loaded. */
    public void showError(Throwable error) {
        messageView.setText(R.string.error_contacting_server);
        messageView.setVisibility(VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COMMENT_CLICKED: {
                Attachment comment = (Attachment) msg.obj;
                if (comment.opinion != null && listener != null) {
                    listener.onOpinionClicked(comment.opinion);
                } else {
                    replyView.replyTo(comment);
                }
                return true;
            }
            case AddCommentView.MSG_SUBMIT: {
                // The account current when the comment is sent: a sign-in on the form the thread opened comes later
                // than the account the thread was bound with.
                service = ServiceProvider.getService();
                if (listener == null) {
                    replyView.onSubmitted(false);
                } else if (service == null || service.isDeviceAccount()) {
                    replyView.onSubmitted(false);
                    listener.onLoginRequired();
                } else {
                    listener.onCommentSubmitted((String) msg.obj);
                    replyView.onSubmitted(true);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Queues a comment on the thread's article (a reply to the comment replied to) under the thread's account; it
     * goes out as soon as the network allows, and the thread shows it once nothing is left to send.
     */
    public void postComment(String text) {
        OfflineActionRepository.insertAction(service, new PostCommentAction("post", article.issue != null ? article.issue.getId() : null,
                replyView.parent, article.id, article.getDisplayTitle(), text, null, null));
        disposables.add(EventBus.INSTANCE.listen(PendingEmptyEvent.class).firstElement().observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> bind(service, article, null)));
        NetworkUtils.connectivityChanges.onNext(NetworkUtils.isNetworkConnected());
    }

    /** Ends the thread's loading when it leaves the screen. */
    public void release() {
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** Loads the comments of an article from the server. */
    public static class CommentsRepository {
        public Single<List<Attachment>> loadComments(Service service, Article article) {
            return new ApiRequest(service, "articles/" + article.id + "/comments").execute()
                    .subscribeOn(Schedulers.io())
                    .map(CommentsRepository::parse);
        }

        /** The reply is the array of comments, or an object holding it under "Posts" (or "comments"). */
        public static List<Attachment> parse(JsonElement reply) {
            JsonArray array = null;
            if (reply != null && reply.isJsonArray()) {
                array = reply.getAsJsonArray();
            } else if (reply != null && reply.isJsonObject()) {
                JsonObject object = reply.getAsJsonObject();
                for (String key : new String[]{"Posts", "comments", "Comments", "items", "Items"}) {
                    if (object.has(key) && object.get(key).isJsonArray()) {
                        array = object.getAsJsonArray(key);
                        break;
                    }
                }
            }
            List<Attachment> comments = new ArrayList<>();
            if (array != null) {
                for (JsonElement element : array) {
                    if (element.isJsonObject()) {
                        comments.add(new Attachment(element.getAsJsonObject()));
                    }
                }
            }
            return comments;
        }
    }

    /** The rows of the thread; a picked row goes to the handler. */
    public static class CommentsListAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentPreviewHolder> {
        public Handler handler;
        public final List<Attachment> items = new ArrayList<>();

        public void setItems(List<Attachment> comments) {
            items.clear();
            items.addAll(comments);
            notifyDataSetChanged();
        }

        @Override
        public CommentsAdapter.CommentPreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_comments_comment_preview, parent, false);
            view.findViewById(R.id.write_comment).setVisibility(GONE);
            view.findViewById(R.id.write_comment_avatar).setVisibility(GONE);
            return new CommentsAdapter.CommentPreviewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentsAdapter.CommentPreviewHolder holder, int position) {
            Attachment comment = items.get(position);
            holder.bind(position, comment, false);
            holder.itemView.setOnClickListener(v -> {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_COMMENT_CLICKED, comment));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
