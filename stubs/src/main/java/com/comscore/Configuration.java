// Stand-in for comScore (com.comscore:android-analytics): the publishers and modes set before Analytics.start.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private boolean implementationValidationMode;

    Configuration() {
    }

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    public synchronized List<PublisherConfiguration> getPublisherConfigurations() {
        return new ArrayList<>(clients);
    }

    /** With validation mode on, every measurement is written to Logcat. */
    public synchronized void enableImplementationValidationMode() {
        implementationValidationMode = true;
    }

    synchronized boolean isImplementationValidationModeEnabled() {
        return implementationValidationMode;
    }
}
