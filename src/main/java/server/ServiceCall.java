package server;

import app.response.DqRequest;
import app.response.DqResponse;

import io.reactivex.Single;

/**
 * Runs XML commands. The answer is always a DqResponse: DqSuccess with the reply, or DqError
 * with the failure; the Single itself does not fail for a server error.
 */
public abstract class ServiceCall {
    public abstract Single<DqResponse> execute(DqRequest request);
}
