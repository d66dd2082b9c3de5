/*
 * Declares a constant set from zero() and a nested holder with a singleton and a static
 * ConfigProvider slot.
 */
package app.di3;

public interface ConfigProvider {
    public static final int ZERO  = zero();

    public static int zero() {
        return 0;
    }
    static  final class Instance {
        public static final Instance INSTANCE = new Instance();
        public static ConfigProvider holder;
    }
}
