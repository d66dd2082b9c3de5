/*
 * Contract for a view that shows a user or an error, refreshes and handles back.
 */
package app.callbacks;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

public interface UserView {
    void showUser(UserInfo u);

    void showError();

    void refresh();

    Context getContext();

    void onBackPressed();
}
