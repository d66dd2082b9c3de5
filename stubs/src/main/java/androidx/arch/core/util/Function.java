// Stand-in for androidx.arch.core:core-common: the one-argument mapping function used by Transformations.
package androidx.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
