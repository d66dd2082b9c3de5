// Stand-in for Braze (com.appboy:android-sdk-ui): holds the app's navigator; the default one opens URIs with ACTION_VIEW.
package com.appboy.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.actions.UriAction;

public class AppboyNavigator implements IAppboyNavigator {
    private static volatile IAppboyNavigator customNavigator;

    @NonNull
    public static IAppboyNavigator getAppboyNavigator() {
        IAppboyNavigator navigator = customNavigator;
        return navigator != null ? navigator : new AppboyNavigator();
    }

    public static void setAppboyNavigator(@Nullable IAppboyNavigator navigator) {
        customNavigator = navigator;
    }

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        uriAction.execute(context);
    }
}
