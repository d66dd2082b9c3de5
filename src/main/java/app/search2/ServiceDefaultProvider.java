package app.search2;

import app.api.PublicationHelper;

public final class ServiceDefaultProvider extends ym.j_2 implements xm.a_2 {
    public static final ServiceDefaultProvider INSTANCE = new ServiceDefaultProvider();

    @Override
    public Object invoke() {
        return PublicationHelper.getPublication("ServiceLocator.getInstance()");
    }

    public ServiceDefaultProvider() {
        super(0);
    }
}
