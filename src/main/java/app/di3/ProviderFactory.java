/*
 * One Provider class serves two dependencies, chosen by the id given at construction. With id 0,
 * get builds a new ReadingMapHelper from a fixed analytics client info and the service locator's
 * API client. With any other id, get returns the service locator's service repository. The
 * navigator is stored but get only null-checks it.
 */
package app.di3;

import app.di.AppComponent2;
import app.di.Navigator;

import app.service.ServiceRepository;

import clientinfo.AnalyticsClientInfo;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import ub.ApiClient;
import readingmap.ReadingMapHelper;

public final class ProviderFactory implements javax.inject.Provider {
    public final int id;
    public final Navigator module;

    public ProviderFactory(Navigator module, int id){
        this.id=id;
        switch(id){
            default:
                this.module=module;
                break;
            case 0:
                this.module=module;
        }
    }

    @Override
    public Object get(){
        // Case 0 returns early; every other id falls through to the service-repository code below,
        // so an unknown id behaves like 1.
        switch(this.id){

            case 0:
                Navigator navigator=this.module;
                Objects.requireNonNull(navigator);
                AnalyticsClientInfo analyticsClientInfo=new AnalyticsClientInfo("Radio", 2);
                AppComponent2 locator=AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(locator,"ServiceLocator.getInstance()");
                ApiClient apiClient=locator.getApiClient();
                return new ReadingMapHelper(analyticsClientInfo,apiClient);

        }
        Navigator current = module;
        Objects.requireNonNull(current);
        AppComponent2 instance=AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        ServiceRepository serviceRepository=instance.getServiceManager();
        // Throws when the locator's service manager is null, so this branch never returns null.
        Intrinsics.checkNotNullExpressionValue(serviceRepository, "ServiceLocator.getInstance().serviceManager");
        return serviceRepository;

    }
}
