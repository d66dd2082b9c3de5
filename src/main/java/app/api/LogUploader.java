/*
 * Rx mapping step that ignores its input and uploads a log file with the current access token when
 * AccessTokenManager reports the token valid. Otherwise it fails with an exception.
 */
package app.api;

import java.io.File;

import io.reactivex.functions.Function;

public final class LogUploader<T, R> implements Function {
    public final AccessTokenManager tokenManager;
    public final File file;

    @Override
    public final Object apply(Object object) throws Exception {
        if (this.tokenManager.isValid()) {
            AccessTokenManager tokenManager = this.tokenManager;
            AccessTokenManager accessTokenManager = AccessTokenManager.INSTANCE;
            // The token comes from the static field that AccessTokenCallback fills, not from the
            // tokenManager instance.
            return tokenManager.upload(AccessTokenManager.accessToken, this.file);
        }
        throw new Exception("Cannot get access token to upload logs");
    }

    public LogUploader(AccessTokenManager accessTokenManager, File file) {
        this.tokenManager = accessTokenManager;
        this.file = file;
    }
}
