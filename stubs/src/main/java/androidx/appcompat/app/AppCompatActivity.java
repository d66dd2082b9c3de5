// Stand-in for androidx.appcompat:appcompat: activity base with a support action bar over the framework one.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
        super();
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = getActionBar();
        return frameworkBar != null ? new ActionBar(frameworkBar) : null;
    }

    public AppCompatDelegate getDelegate() {
        return new AppCompatDelegate(this);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
