/*
 * Fixes INITIAL once from initialValue(), which returns 0, and keeps a static mutable instance
 * slot.
 */
package app.di;

public interface ValueHolder2 {
    int INITIAL = initialValue();

    static int initialValue() {
        return 0;
    }

    final class Instances {
        public static ValueHolder2 value;

        public static final Instances INSTANCE = new Instances();
    }
}
