/*
 * Rx mapping step that picks one string uniformly at random from a list, publishes it on
 * ImageUrlProvider.urlSubject and returns it.
 */
package app.api;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Random;

public final class RandomStringPicker<T, R> implements Function {
    public static final RandomStringPicker INSTANCE = new RandomStringPicker<>();

    @Override
    public final Object apply(Object object) {
        List list = (List)object;
        // An empty list makes nextInt throw IllegalArgumentException.
        String string = (String)list.get(new Random().nextInt(list.size()));
        ImageUrlProvider.urlSubject.onNext(string);
        return string;
    }
}
