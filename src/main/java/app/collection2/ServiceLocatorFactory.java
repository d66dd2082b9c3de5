package app.collection2;

import app.api.PublicationHelper;

import lambdas.LambdaBase;

import functions.Function0;

/**
 * Stateless supplier shared through instance. CollectionViewModel wraps it to obtain its filter
 * service.
 */
public final class ServiceLocatorFactory extends LambdaBase implements Function0 {
    public static final ServiceLocatorFactory instance = new ServiceLocatorFactory();

    public ServiceLocatorFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return PublicationHelper.getPublication("ServiceLocator.getInstance()");
    }
}
