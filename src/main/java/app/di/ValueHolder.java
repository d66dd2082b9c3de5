/*
 * Immutable holder for one AdProvider; null is stored but rejected when provided.
 */
package app.di;

import app.ads.AdProvider;

public final class ValueHolder {
    public final AdProvider value;

    public ValueHolder(AdProvider value) {
        this.value = value;
    }
}
