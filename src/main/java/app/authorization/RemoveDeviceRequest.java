package app.authorization;

import devicedata.DeviceRepository;

import io.reactivex.functions.Action;

/**
 * Deauthorizes one device of the account (of username, or the current one) when run, off the
 * main thread.
 */
public final class RemoveDeviceRequest implements Action {
    public final DeviceRepository repository;
    public final String activationNumber;
    public final String clientNumber;
    public final String username;

    public RemoveDeviceRequest(DeviceRepository repository, String activationNumber, String clientNumber, String username) {
        this.repository = repository;
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.username = username;
    }

    @Override
    public void run() throws Exception {
        repository.removeDevice(activationNumber, clientNumber, username);
    }
}
