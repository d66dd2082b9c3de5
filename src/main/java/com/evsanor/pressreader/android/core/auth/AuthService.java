package com.evsanor.pressreader.android.core.auth;

import com.evsanor.pressreader.android.core.Service;

import app.api.SubscriptionRepository;
import app.auth.AuthDialogController;
import app.bus.EventBus;
import app.events.ServicePair;
import app.events.ServiceUpdate;
import app.service.ServiceRepository;
import app.service.SubscriptionState;
import app.services.ServiceDatabase;

/**
 * The accounts the app works with: which one is active, switching, updating and removing them.
 * A switch is announced on the event bus as a ServicePair (new account first, previous one
 * second); an update as a ServiceUpdate; a removal as the ServiceState that ServiceRepository
 * posts.
 */
public final class AuthService {
    public final ServiceRepository repository;

    public AuthService(ServiceRepository repository) {
        this.repository = repository;
    }

    /**
     * The account requests go to now; null when there is none.
     */
    public Service getCurrentAccount() {
        return repository.getCurrentService();
    }

    /**
     * Makes the service the active one. Unless silent, the change is posted as
     * ServicePair(service, previous).
     */
    public void switchService(Service service, boolean silent) {
        Service previous = repository.currentService;
        repository.currentService = service;
        if (!silent) {
            EventBus.INSTANCE.post(new ServicePair(service, previous));
        }
    }

    /**
     * Drops the cached access token of the active account, so its next request authenticates
     * again (after a switch, with the new account's credentials).
     */
    public void refresh() {
        Service current = getCurrentAccount();
        if (current != null) {
            com.evsanor.pressreader.android.core.net.AuthService.invalidate(current);
        }
    }

    /**
     * Removes the account from the services table, the in-memory list and its caches (see
     * ServiceRepository.removeService).
     */
    public void remove(Service service, boolean silent) {
        com.evsanor.pressreader.android.core.net.AuthService.invalidate(service);
        repository.removeService(service.getName(), silent);
    }

    /**
     * Makes the default account (the one named by the build's service name) the active one. When
     * there is none (a sign-in took the device account's place and was signed out), the device is
     * registered again as on a first start (auth/RegisterDevice; blocking, so off the main thread).
     */
    public void activateDefaultService() {
        Service service = repository.getDefaultService();
        if (service == null) {
            service = AuthDialogController.registerDevice().blockingGet();
        }
        if (service != null) {
            switchService(service, false);
        }
    }

    /**
     * Saves the account's row; unless silent, posts a ServiceUpdate for it.
     */
    public void update(Service service, boolean silent) {
        ServiceDatabase.updateService(service);
        if (!silent) {
            EventBus.INSTANCE.post(new ServiceUpdate(service));
        }
    }

    /**
     * Reads the active account's subscription state from the server (blocking; also stored in
     * Service.status). Null when there is no account or the request fails.
     */
    public SubscriptionState fetchState() {
        Service current = getCurrentAccount();
        return current != null ? SubscriptionRepository.fetchSubscriptionStatus(current) : null;
    }
}
