/*
 * Turns a List into an Observable that emits its elements in list order; the one shared instance
 * holds no state.
 */
package app.api;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final public class ListMapper<T, R> implements Function {

    public static final ListMapper instance = new ListMapper<>();

    @Override
    public Object apply(Object list) {
        return Observable.fromIterable((List) list);
    }
}
