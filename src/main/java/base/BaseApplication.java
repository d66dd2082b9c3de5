package base;

import android.app.Application;

/**
 * The base of the app's Application classes (the OEM App extends it). Every start-up step lives in
 * the subclass's onCreate, which calls through to here first.
 */
public abstract class BaseApplication extends Application {
}
