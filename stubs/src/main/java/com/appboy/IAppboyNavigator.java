// Stand-in for Braze (com.appboy:android-sdk-ui): how Braze opens the URIs of cards and messages.
package com.appboy;

import android.content.Context;

import com.appboy.ui.actions.UriAction;

public interface IAppboyNavigator {
    void gotoUri(Context context, UriAction uriAction);
}
