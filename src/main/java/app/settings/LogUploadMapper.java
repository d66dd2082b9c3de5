/*
 * Turns a collected log file into a Single of the uploaded log URL, for use inside an RxJava
 * flatMap. If the token manager already holds a valid token, the upload starts at once. Otherwise
 * it first POSTs a form-encoded token request, runs the token callback on the response, and then
 * uploads through LogUploader.
 */
package app.settings;

import java.io.File;
import java.io.IOException;

import app.api.AccessTokenCallback;
import app.api.AccessTokenManager;
import app.api.LogUploader;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class LogUploadMapper<T, R> implements Function<File, Single<String>> {

    public static final LogUploadMapper INSTANCE = new LogUploadMapper<>();

    @Override
    public Single<String> apply(final File file) throws IOException {
        // A new manager is made on each call, but the token passed to upload is the static
        // AccessTokenManager.accessToken.
        final AccessTokenManager logUploadService = new AccessTokenManager();

        if (logUploadService.isValid()) { return logUploadService.upload(AccessTokenManager.accessToken, file); }
        // No valid token yet: request one first, then upload with it.
        final ApiRequest request = new ApiRequest(AccessTokenManager.TOKEN_ROOT, null, AccessTokenManager.TOKEN_PATH);
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        request.body = AccessTokenManager.TOKEN_REQUEST_BODY;
        // This request goes out without an Authorization header, since it is the call that fetches
        // the token.
        request.withAuthorization = false;
        request.isPost = true;
        return request.execute().doOnSuccess(AccessTokenCallback.INSTANCE).flatMap(new LogUploader<>(logUploadService, file));
    }
}
