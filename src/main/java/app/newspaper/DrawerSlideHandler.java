/*
 * Records whether a drawer has been pulled past thirty percent while moving outward, and clears
 * that record once the drawer closes.
 */
package app.newspaper;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.SlideListener;

import com.evsanor.pressreader.android.NewspaperView;

public class DrawerSlideHandler implements DrawerLayout.DrawerListener {

    public final SlideListener listener;
    public boolean opened;
    public float lastOffset;

    public DrawerSlideHandler(NewspaperView view, SlideListener listener) {
        this.listener = listener;
        // Starts at -1 so the first slide event always counts as moving outward.
        this.lastOffset = -1;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        opened = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Example: offsets 0.2 then 0.35 set opened on the second event. A drawer sliding back
        // from 0.5 to 0.4 does not set it, because the offset is shrinking.
        if (!opened && slideOffset > 0.3 && slideOffset > lastOffset) {
            opened = true;
        }
        lastOffset = slideOffset;
    }
}
