/*
 * Runs one Migration with the account id and target service held in the shared MigrationState, so
 * both must be set before the stream reaches this step.
 */
package migration;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class MigrationStep<T, R> implements Function {

    public final MigrationState state;

    public MigrationStep(MigrationState state) {
        this.state = state;
    }

    @Override
    public Object apply(Object obj) {
        Migration it = (Migration) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        String str = this.state.accountId;
        Intrinsics.checkNotNull(str);
        Service service = this.state.to;
        if (service != null) {
            // A failing migration completes instead of erroring, so one failure does not stop the
            // migrations after it.
            return it.migrate(str, service).onErrorComplete();
        }
        // When the target service was never set this throws, and the throw null after it only
        // satisfies the compiler.
        Intrinsics.throwUninitializedPropertyAccessException("to");
        throw null;
    }
}
