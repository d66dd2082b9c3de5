package migration;

import com.evsanor.pressreader.android.core.Service;

/**
 * Migrates a part of the settings of the account with the given cid to the target service.
 */
public interface Migration {

    /**
     * Implementations return the work that copies one part of the cid account's settings to
     * target.
     */
    public io.reactivex.Completable migrate(String cid, Service target);
}
