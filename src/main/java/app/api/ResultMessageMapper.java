/*
 * Rx mapping step that returns a Pair's first element cast to String; SuccessResultFilter reads
 * the Boolean second element of the same Pair shape.
 */
package app.api;

import io.reactivex.functions.Function;
import androidx.core.util.Pair;

public final class ResultMessageMapper<T, R> implements Function {
    public static final ResultMessageMapper INSTANCE = new ResultMessageMapper<>();

    @Override
    public final Object apply(Object object) {
        Pair pair2 = (Pair)object;
        return (String)pair2.first;
    }
}
