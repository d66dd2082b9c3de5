package app.radio4;

import n.a_2;

/**
 * Unboxes the input, so a null input throws NullPointerException and a non-Boolean input throws
 * ClassCastException.
 */
public final class BooleanValueConverter<I, O> implements a_2 {
    @Override // n.a_2
    public final Object apply(Object bool) {
        return ((Boolean) bool).booleanValue();
    }
}
