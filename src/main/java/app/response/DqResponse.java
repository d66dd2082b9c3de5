package app.response;

import android.support.v4.media.b_2;

import app.api.o1_2;

public final class DqResponse {
    public final DqResult response;

    public DqResponse(DqResult dqResult) {
        this.response = dqResult;
    }

    /**
     * Equality and hash come entirely from the wrapped DqResult.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqResponse) {
                if (o1_2.a(this.response, ((DqResponse) obj).response)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        DqResult dqResult = this.response;
        if (dqResult != null) {
            return dqResult.hashCode();
        }
        // A null response hashes to 0.
        return 0;
    }

    public String toString() {
        StringBuilder sb = b_2.a("DqResponse(response=");
        sb.append(this.response);
        sb.append(")");
        return sb.toString();
    }
}
