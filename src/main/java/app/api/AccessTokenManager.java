package app.api;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.di.AppComponent2;
import com.evsanor.lnc.android.R;
import io.reactivex.Single;

/**
 * The access token of the log upload (the reply of the token request: "access_token" and
 * "expires_on", stored by AccessTokenCallback) and the upload of a log file with it: the file is
 * PUT as a block blob under the log upload folder (UPLOAD_FOLDER); the
 * uploaded file's URL is the result. A build without that folder cannot upload.
 */
public final class AccessTokenManager {
    public static final AccessTokenManager INSTANCE = new AccessTokenManager();

    /** The current token; null until a token request succeeded. */
    public static String accessToken;
    /** When the token expires, in seconds since the epoch (the reply's expires_on). */
    public static long expiresOn;

    /**
     * The login host, the path of the token request on it, its form body (client credentials) and the
     * upload folder: the build's R.string.log_upload_token_root, log_upload_token_path,
     * log_upload_token_request and log_upload_url, read once; a run may point them elsewhere.
     */
    public static String TOKEN_ROOT = buildSetting(R.string.log_upload_token_root);
    public static String TOKEN_PATH = buildSetting(R.string.log_upload_token_path);
    public static String TOKEN_REQUEST_BODY = buildSetting(R.string.log_upload_token_request);
    public static String UPLOAD_FOLDER = buildSetting(R.string.log_upload_url);

    private static String buildSetting(int resId) {
        AppComponent2 component = AppComponent2.getInstance();
        return component != null && component.appContext != null ? component.appContext.getString(resId) : "";
    }

    /** A token is held and has not expired yet. */
    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() / 1000L < expiresOn;
    }

    /** Uploads the file with the token; emits the URL of the uploaded file. */
    public Single<String> upload(final String token, final File file) {
        return Single.fromCallable(() -> {
            String folder = UPLOAD_FOLDER;
            if (TextUtils.isEmpty(folder)) {
                throw new IOException("No log upload location in this build");
            }
            String url = (folder.endsWith("/") ? folder : folder + "/") + file.getName();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Authorization", "Bearer " + token);
                connection.setRequestProperty("x-ms-version", "2019-12-12");
                connection.setRequestProperty("x-ms-blob-type", "BlockBlob");
                connection.setRequestProperty("Content-Type", "text/plain");
                connection.setFixedLengthStreamingMode(file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("Log upload failed: HTTP " + code);
                }
                return url;
            } finally {
                connection.disconnect();
            }
        });
    }
}
