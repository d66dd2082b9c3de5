/*
 * Immutable holder for an installation auth token and its creation and expiration timestamps. It
 * is exposed through the InstallationTokenResult getters, so it can be returned wherever that type
 * is expected.
 */
package app.installations;

import com.google.firebase.installations.InstallationTokenResult;

public final class TokenResult extends InstallationTokenResult {

    public final String token;

    public final long expirationTimestamp;

    public final long creationTimestamp;

    public TokenResult(String token, long expirationTimestamp, long creationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public final String getToken() {
        return this.token;
    }

    @Override
    public final long getTokenCreationTimestamp() {
        return this.creationTimestamp;
    }

    @Override
    public final long getTokenExpirationTimestamp() {
        return this.expirationTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality is checked against any InstallationTokenResult through its getters, so a
        // different implementation with the same token and both timestamps counts as equal.
        if (obj instanceof InstallationTokenResult) {
            InstallationTokenResult other = (InstallationTokenResult) obj;
            if (this.token.equals(other.getToken()) && this.expirationTimestamp == other.getTokenExpirationTimestamp() && this.creationTimestamp == other.getTokenCreationTimestamp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.token.hashCode() ^ 1000003) * 1000003;
        long expiration = this.expirationTimestamp;
        long creation = this.creationTimestamp;
        // Each long is folded to an int by XOR of its high and low 32 bits before being mixed with
        // the 1000003 multiplier; for example, 0x100000002L folds to 1 ^ 2 = 3.
        return ((hashCode ^ ((int) (expiration ^ (expiration >>> 32)))) * 1000003) ^ ((int) ((creation >>> 32) ^ creation));
    }

    @Override
    public final String toString() {
        return "InstallationTokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.expirationTimestamp + ", tokenCreationTimestamp=" + this.creationTimestamp + "";
    }
}
