/*
 * Wraps an AccountInfo into the ThreeDsResponse that PaymentResultMapper consumes. It passes as
 * the second argument whether the email field is exactly "pending", and attaches the service name
 * and the account's first and last names.
 */
package app.registration;

import com.evsanor.pressreader.android.core.Service;

import app.api.AccountApi;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import payment.threeds.ThreeDsResponse;

public final class ServiceResultMapper<T, R> implements Function {

    public final Service service;

    public ServiceResultMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        AccountApi.AccountInfo accountInfo = (AccountApi.AccountInfo) obj;
        Intrinsics.checkNotNullParameter(accountInfo, "result");
        return new ThreeDsResponse<>(accountInfo, Intrinsics.areEqual(accountInfo.email, "pending"), this.service.getName(), accountInfo.firstName, accountInfo.lastName, false);
    }
}
