package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The thumbnail hosts of a service: its own root's docserver page. A null service fails, so the
 * caller falls back to the bundled list.
 */
public final class ThumbnailUrlCallable<V> implements Callable<List<String>> {
    public final Service service;

    public ThumbnailUrlCallable(Service service) {
        this.service = service;
    }

    @Override
    public List<String> call() {
        if (service == null) {
            throw new IllegalArgumentException("Service is null");
        }
        return Collections.singletonList(ServiceEndpoints.getServiceRoot(service.getUrl()) + "docserver/getimage.aspx");
    }
}
