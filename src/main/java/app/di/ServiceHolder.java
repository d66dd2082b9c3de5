/*
 * Holds one static, mutable ServiceHolder slot, null until set.
 */
package app.di;

public interface ServiceHolder {
    final class Instances {
        public static ServiceHolder value;

        public static final Instances INSTANCE = new Instances();
    }
}
