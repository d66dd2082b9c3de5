/*
 * Wraps the ServiceRepository whose current service ConfigFetchCallable sends the config request
 * to.
 */
package app.kym;

import app.service.ServiceRepository;

public final class KymConfigClient {
    public final ServiceRepository service;

    public KymConfigClient(ServiceRepository service) {
        this.service = service;
    }
}
