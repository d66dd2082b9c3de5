/*
 * Holds one publicly writable static reference to the application component interface.
 */
package app.di;

public final class ComponentHolder {
    public static AppComponentInterface instance;
}
