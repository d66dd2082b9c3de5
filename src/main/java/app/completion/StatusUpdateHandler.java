/*
 * Completion function for requestStatus that forwards each status to applyStatus on the shared
 * OnboardingManager. It throws if OnboardingManager.instance is null.
 */
package app.completion;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class StatusUpdateHandler extends Lambda implements Function1 {

    public static final StatusUpdateHandler INSTANCE = new StatusUpdateHandler();
    @Override
    public Object invoke(Object b) {
        CompletionStatus it =(CompletionStatus) b;
        Intrinsics.checkNotNullParameter(it, "it");
        OnboardingManager manager = OnboardingManager.instance;
        Intrinsics.checkNotNull(manager);
        manager.applyStatus(it);
        return Unit.INSTANCE;
    }

    public StatusUpdateHandler() {
        super(1);
    }

}
