/*
 * One Provider class serves four kinds of value, chosen by caseIndex, which each constructor fixes
 * from its argument type; get() casts source back to that type. Cases 0 and 1 return objects held
 * by the given holders, case 2 builds a new FilterStore on each call, and the default returns the
 * AppComponent2 singleton's analytics tracker. Each path throws rather than returning null.
 */
package app.di;

import java.util.Objects;

import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import api.ApiModule;
import lormerex.LormeRexProvider;
import app.filters.FilterRepository;
import filter.FilterStore;
import app.nav.ViewNavigator;

public final class ProviderFactory implements javax.inject.Provider {
    public final int caseIndex;
    public final Object source;

    public ProviderFactory(ApiModule apiModule) {
        this.caseIndex = 2;
        this.source = apiModule;
    }

    public ProviderFactory(LormeRexProvider lormeRexProvider) {
        this.caseIndex = 3;
        this.source = lormeRexProvider;
    }

    /**
     * Static so the ad provider can be read without a factory; a null value in the holder raises
     * NullPointerException with the Dagger message.
     */
    public static AdProvider provideAdProvider(ValueHolder valueHolder) {
        AdProvider value = valueHolder.value;
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public final Object get() {
        Object provideValue;
        int i = this.caseIndex;
        Object obj = this.source;
        // 0 = ValueHolder, 1 = NavigatorHolder, 2 = ApiModule, 3 = LormeRexProvider; any other
        // index reaches default.
        switch (i) {
            case 0:
                return provideAdProvider((ValueHolder) obj);
            case 1: {
                ViewNavigator component = ((NavigatorHolder) obj).navigator;
                dagger.internal.Preconditions.checkNotNullFromProvides(component);
                provideValue = component;
                break;
            }
            case 2: {
                ((ApiModule) obj).getClass();
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                FilterRepository newspaperProvider = serviceLocator.getFilterRepository();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newspaperProvider, "ServiceLocator.getInstance().newspaperProvider");
                // Nothing is cached here, so each get returns a new FilterStore; callers that need
                // one shared store must wrap this provider.
                provideValue = new FilterStore(newspaperProvider);
                break;
            }
            default: {
                ((LormeRexProvider) obj).getClass();
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                CompositeAnalyticsTracker analyticsTracker = serviceLocator.analyticsTracker;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(analyticsTracker, "ServiceLocator.getInstance().analyticsTracker");
                provideValue = analyticsTracker;
                break;
            }
        }
        return provideValue;
    }

    public ProviderFactory(ValueHolder valueHolder) {
        this.caseIndex = 0;
        this.source = valueHolder;
    }

    public ProviderFactory(NavigatorHolder componentHolder2) {
        this.caseIndex = 1;
        this.source = componentHolder2;
    }
}
