/*
 * Maps an update-credit-card DqResponse to AccountInfo. An error reply is rethrown, so the Rx
 * stream fails; otherwise the success XML goes through the parser the repository holds.
 */
package app.account2;

import app.account.UpdateCcDataParser;
import app.api.AccountApi;
import app.response.DqError;
import app.response.DqResponse;
import app.response.DqSuccess;

import io.reactivex.functions.Function;

/**
 * Reads the reply of update-credit-card with the repository's UpdateCcDataParser; a server error
 * fails the stream with its exception.
 */
public final class CreditUpdateMapper<T, R> implements Function {
    public final ProfileRepository repository;

    public CreditUpdateMapper(ProfileRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        DqResponse response = (DqResponse) obj;
        if (response.response instanceof DqError) {
            throw ((DqError) response.response).exception;
        }
        // The parser is read from the repository on each call, so the one the repository was built
        // with is used.
        UpdateCcDataParser parser = this.repository.updateCcDataParser;
        AccountApi.AccountInfo info = parser.map(((DqSuccess) response.response).xml);
        return info;
    }
}
