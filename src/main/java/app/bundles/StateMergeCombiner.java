/*
 * Merges two resource states with mergeStates: the first argument comes from refreshService, the
 * second from bundlesSubject, and ProductFilterHandler reads the result's value as that pair.
 */
package app.bundles;

import app.service.Resource;
import app.newspaper.CommonExtensionsKt;
import io.reactivex.functions.BiFunction;

public final class StateMergeCombiner<T1, T2, R> implements BiFunction {
    public static final StateMergeCombiner INSTANCE = new StateMergeCombiner<>();

    @Override
    public Object apply(Object p1, Object p2) {
        final Resource bundleState = (Resource) p1;
        final Resource stateState = (Resource) p2;
        return CommonExtensionsKt.mergeStates(bundleState, stateState);
    }
}
