/*
 * Wrapper around one DqResult, such as a DqSuccess or DqError, whose equality and hash delegate to
 * the wrapped result.
 */
package app.response;


import kotlin.jvm.internal.Intrinsics;

public final class DqResponse {
    public final DqResult response;

    public DqResponse(DqResult dqResult) {
        this.response = dqResult;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqResponse) {
                // Two null results are equal; otherwise the result's own equals decides, so
                // responses wrapping equal successes are equal.
                if (Intrinsics.areEqual(this.response, ((DqResponse) obj).response)) {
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
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("DqResponse(response=");
        sb.append(this.response);
        sb.append(")");
        return sb.toString();
    }
}
