/*
 * Decides whether a stored auth token should be treated as expired, using a one-hour margin, and
 * provides a lazily created static instance.
 */
package app.installations;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import clock.TimeSource;
import persistence.InstallationEntry;

public final class TokenExpiryChecker {
    public static TokenExpiryChecker instance;
    public static final long TOKEN_TTL_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    public static final Pattern PATTERN = Pattern.compile("");
    public final TimeSource clock;

    public TokenExpiryChecker(TimeSource clock) {
        this.clock = clock;
    }

    public static TokenExpiryChecker getInstance() {
        if (TimeSource.instance == null) {
            TimeSource.instance = new TimeSource(24);
        }
        TimeSource clock = TimeSource.instance;
        if (instance == null) {
            instance = new TokenExpiryChecker(clock);
        }
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long currentTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis());
    }

    public boolean isTokenExpired(InstallationEntry entry) {
        // An empty token counts as expired, and so does one expiring within the next hour: with
        // creation time 1000 s and expiresIn 3600 s it expires at 4600, and at now = 1500 the
        // check compares 4600 < 1500 + 3600 = 5100, so the token is already treated as expired.
        return TextUtils.isEmpty(entry.getAuthToken()) || entry.getExpiresInSecs() + entry.getTokenCreationTime() < currentTimeSeconds() + TOKEN_TTL_SECONDS;
    }
}
