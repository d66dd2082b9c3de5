package app.registration;

import app.api.AccountApi;
import app.api.Intrinsics;
import app.events.SollaViaCompleted;
import functions.MappingFunction;

public final class EmptyResultMapper<T, R> implements MappingFunction {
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
