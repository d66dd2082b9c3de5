/*
 * Returns the Boolean input as a Boolean again; a null input throws on unboxing.
 */
package app.radio4;

import androidx.arch.core.util.Function;

public final class BooleanValueConverter<I, O> implements Function {
    @Override // androidx.arch.core.util.Function
    public final Object apply(Object bool) {
        return ((Boolean) bool).booleanValue();
    }
}
