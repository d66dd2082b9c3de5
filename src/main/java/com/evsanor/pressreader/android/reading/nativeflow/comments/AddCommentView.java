package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.content.Attachment;

/**
 * The field where a comment (or a reply to one) is written, with an image that may go with it.
 * The done key hands the text to {@link #handler} as {@link #MSG_SUBMIT} (obj: the text; arg1 1
 * when an image is attached); the comment counts as submitting until {@link #onSubmitted} is called.
 */
public class AddCommentView extends LinearLayout {
    /** Message to the handler: a comment was written (obj: the text). */
    public static final int MSG_SUBMIT = 100101;

    public Handler handler;
    /** The comment answered, null for a comment on the article. */
    public Attachment parent;
    /** The picked image that goes with the comment, null for none. */
    public Uri image;
    public boolean submitting;
    public final EditText input;
    public final ImageView imagePreview;

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imagePreview = new ImageView(context);
        imagePreview.setAdjustViewBounds(true);
        imagePreview.setVisibility(GONE);
        addView(imagePreview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            submit();
            return true;
        });
    }

    /** Sets the picked image that goes with the comment (null removes it). */
    public void setImage(Uri uri) {
        image = uri;
        imagePreview.setImageURI(uri);
        imagePreview.setVisibility(uri != null ? VISIBLE : GONE);
    }

    /** The comments thread attaches a picked image the same way. */
    public void attachImage(Uri uri) {
        setImage(uri);
    }

    /** Starts a reply to the given comment (null: a comment on the article). */
    public void replyTo(Attachment comment) {
        parent = comment;
        input.requestFocus();
    }

    public boolean isSubmitting() {
        return submitting;
    }

    /** Hands the text written to the handler; empty text or a comment still submitting is not sent. */
    public void submit() {
        String text = input.getText().toString().trim();
        if (submitting || TextUtils.isEmpty(text) || handler == null) {
            return;
        }
        submitting = true;
        handler.sendMessage(handler.obtainMessage(MSG_SUBMIT, image != null ? 1 : 0, 0, text));
    }

    /** The comment was sent (or failed): the field is cleared when it was stored. */
    public void onSubmitted(boolean stored) {
        submitting = false;
        if (stored) {
            input.setText("");
            parent = null;
            setImage(null);
        }
    }
}
