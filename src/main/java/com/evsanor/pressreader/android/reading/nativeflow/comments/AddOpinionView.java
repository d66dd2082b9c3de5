package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog5.ServiceProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import opinion.Opinion;

/**
 * The field of the create-opinion screen (layout create_opinion_view): the user writes the
 * opinion's text and sends it with the keyboard's done key; the created opinion goes to
 * {@link #callback} as message 100006.
 */
public class AddOpinionView extends LinearLayout {
    /** Receives 100006 with the created Opinion. */
    public Handler callback;
    public final EditText input;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public AddOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setSingleLine(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The done key sends the text written. */
    public void setup() {
        input.setOnEditorActionListener((v, actionId, event) -> {
            boolean done = actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            if (done && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                submit(input.getText().toString());
            }
            return done;
        });
    }

    /** Shows the field with the given text and brings up the keyboard. */
    public void show(String text) {
        setVisibility(VISIBLE);
        input.setText(text);
        input.setSelection(input.getText().length());
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Creates the opinion; its reply is the opinion created. Empty text is not sent. */
    public void submit(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        ApiRequest request = new ApiRequest(ServiceProvider.getService("AddOpinionView"), "Opinions");
        JsonObject body = new JsonObject();
        body.addProperty("text", text.trim());
        request.setBody(body);
        disposables.add(request.post().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreated, error -> Log.w("AddOpinionView", "Creating the opinion failed", error)));
    }

    private void onCreated(JsonElement reply) {
        Opinion opinion = new Opinion(reply.getAsJsonObject());
        input.setText("");
        if (callback != null) {
            callback.sendMessage(callback.obtainMessage(100006, opinion));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
