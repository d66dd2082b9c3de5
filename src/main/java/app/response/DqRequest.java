/*
 * Request description holding an activation, endpoint, body and cache and retry flags, plus a
 * default-argument bit mask.
 */
package app.response;

import kotlin.jvm.internal.Intrinsics;

public final class DqRequest {
    public final DqActivation activation;
    public final boolean cacheable;
    public final String endpoint;
    public final String requestBody;
    public final boolean retryable;

    // Bits in defaults select the default value of the matching argument.
    public DqRequest(DqActivation activation, String endpoint, String requestBody, boolean cacheable, boolean retryable, int defaults) {
        // Bit 4 sets an empty body, bit 8 forces cacheable and bit 16 forces retryable; other bits
        // have no effect. Example: defaults 24 keeps the given body and sets both flags true.
        if ((defaults & 4) != 0) {
            requestBody = "";
        }
        // Checked after the default is applied, so a null body passes only when bit 4 is set.
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        if ((defaults & 8) != 0) {
            cacheable = true;
        }
        if ((defaults & 16) != 0) {
            retryable = true;
        }
        this.activation = activation;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
        this.cacheable = cacheable;
        this.retryable = retryable;
    }
}
