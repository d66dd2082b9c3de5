// Stand-in for androidx.appcompat:appcompat: AlertDialog on top of the framework android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public final AlertController.AlertParams P;
        private final int theme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            P = new AlertController.AlertParams(context);
            theme = themeResId;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(P.mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(P.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        public Builder setView(int layoutResId) {
            P.mView = null;
            P.mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setView(View view) {
            P.mView = view;
            P.mViewLayoutResId = 0;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = theme != 0 ? new AlertDialog(P.mContext, theme) : new AlertDialog(P.mContext);
            P.apply(dialog);
            if (P.mItems != null || P.mAdapter != null) attachList(dialog);
            dialog.setCancelable(P.mCancelable);
            if (P.mCancelable) dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            if (P.mOnKeyListener != null) dialog.setOnKeyListener(P.mOnKeyListener);
            return dialog;
        }

        private void attachList(final AlertDialog dialog) {
            ListView listView = new ListView(P.mContext);
            ListAdapter adapter = P.mAdapter;
            if (adapter == null) {
                // Uses framework list item layouts, where the library takes the single-choice and
                // plain item layouts from its own dialog theme, so rows can look different.
                int layout = P.mIsSingleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
                adapter = new ArrayAdapter<>(P.mContext, layout, android.R.id.text1, P.mItems);
            }
            listView.setAdapter(adapter);
            if (P.mIsSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (P.mCheckedItem > -1) listView.setItemChecked(P.mCheckedItem, true);
            }
            final DialogInterface.OnClickListener listener = P.mOnClickListener;
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) listener.onClick(dialog, position);
                if (!P.mIsSingleChoice) dialog.dismiss();
            });
            // If a custom view was set the list is dropped entirely; the library's dialog can show
            // a list and a custom view at the same time.
            if (P.mView == null && P.mViewLayoutResId == 0) dialog.setView(listView);
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
