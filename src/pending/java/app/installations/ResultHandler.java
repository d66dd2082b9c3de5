/*
 * Callbacks offered each installation entry or failure; each returns a boolean.
 */
package app.installations;

import persistence.InstallationEntry;

public interface ResultHandler {
    boolean handleException(Exception exc);

    boolean handleResult(InstallationEntry entry);
}
