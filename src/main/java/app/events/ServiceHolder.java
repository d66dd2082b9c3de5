/*
 * Mutable holder passing one Service through a public, reassignable field.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

public class ServiceHolder {
    public Service service;

    public ServiceHolder(Service service) {
        this.service = service;
    }
}
