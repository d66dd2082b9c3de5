package app.nav;

import android.content.Intent;

import com.bluelinelabs.conductor.i_2;

public interface NavigationHost {
    i_2 getRouter();
    i_2 getSecondaryRouter();

    void onActivityResult2(int msg, int resultCode, Intent data);
}
