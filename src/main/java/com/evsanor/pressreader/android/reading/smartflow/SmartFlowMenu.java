package com.evsanor.pressreader.android.reading.smartflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bluelinelabs.conductor.Router;

import java.util.List;

import app.menu.MenuItem2;
import app.menu.MenuListAdapter;
import app.nav.ViewNavigator;
import reading.smartflow.bridge.ArticleMenuTask;

/**
 * The smart flow's menu: rows (app.menu.MenuItem2) in a popup under an anchor. A row whose listener is the
 * menu's ActionListener runs ArticleMenuTask with the row's id as the action: 0 the main screen, 1 the home
 * screen (request 2008), any other the current account's bundle screen; 0 and 1 close the menu first.
 */
public class SmartFlowMenu {
    public final Context context;
    public final List<MenuItem2> items;
    /** The popup while the menu shows. */
    public PopupWindow popup;

    public SmartFlowMenu(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    public void show(View anchor) {
        dismissMenu();
        ListView list = new ListView(context);
        list.setAdapter(new MenuListAdapter(context, items));
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public void dismissMenu() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** Runs the picked row's action for the menu. */
    public static class ActionListener implements MenuItem2.MenuItemClickListener {
        public final SmartFlowMenu owner;

        public ActionListener(SmartFlowMenu owner) {
            this.owner = owner;
        }

        /** The router of the screen that hosts the menu. */
        public Router getController() {
            return ViewNavigator.ContextHelper.findHostRouter(owner.context);
        }

        @Override
        public void onItemClick(View view, MenuItem2 item, int position) {
            new ArticleMenuTask(this, item.id).run();
        }
    }
}
