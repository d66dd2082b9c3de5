/*
 * Turns a SollaViaCompleted event into an AccountInfo whose email signals the outcome: an empty
 * string on success and null on failure, which FieldsConsumer treats as success and as its default
 * error respectively.
 */
package app.registration;

import app.api.AccountApi;
import kotlin.jvm.internal.Intrinsics;
import app.events.SollaViaCompleted;
import io.reactivex.functions.Function;

public final class EmptyResultMapper<T, R> implements Function {
    public static final EmptyResultMapper INSTANCE = new EmptyResultMapper<>();

    @Override
    public Object apply(Object obj) {
        SollaViaCompleted sollaViaCompleted = (SollaViaCompleted) obj;
        Intrinsics.checkNotNullParameter(sollaViaCompleted, "");
        AccountApi.AccountInfo accountInfo = new AccountApi.AccountInfo();
        accountInfo.email = sollaViaCompleted.isSuccess ? "" : null;
        return accountInfo;
    }
}
