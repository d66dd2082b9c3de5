/*
 * A Provider that builds a new article preview layout manager on every get(), asking the context
 * provider for a fresh context each time and passing it to the window size factory. Each
 * switchingField value takes the same path in both get() and createLayoutManager(), so any int
 * passed to the constructor gives the same result.
 */
package app.di;

import android.content.Context;

import app.preview.ArticlePreviewLayoutManager;

public final class WindowSizeProvider implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final int switchingField;
    public final WindowSizeFactory windowSizeFactory;

    public ArticlePreviewLayoutManager createLayoutManager() {
        switch (this.switchingField) {
            case 0:
                return this.windowSizeFactory.createSize(this.contextProvider.get());
            default:
                return this.windowSizeFactory.createSize(this.contextProvider.get());
        }
    }

    @Override
    public final Object get() {
        switch (this.switchingField) {
            case 0:
                return createLayoutManager();
            default:
                return createLayoutManager();
        }
    }

    public WindowSizeProvider(WindowSizeFactory windowSizeFactory, javax.inject.Provider provider, int i) {
        this.switchingField = i;
        switch (i) {
        }
        this.windowSizeFactory = windowSizeFactory;
        this.contextProvider = provider;
    }
}
