package app.api;

import functions.MappingFunction;

import java.util.List;
import java.util.Random;

public final class RandomStringPicker<T, R> implements MappingFunction {
    public static final RandomStringPicker INSTANCE = new RandomStringPicker<>();

    @Override
    public final Object apply(Object object) {
        List list = (List)object;
        // An empty list makes nextInt(0) throw IllegalArgumentException. The chosen value is also
        // published to urlSubject as a side effect.
        String string = (String)list.get(new Random().nextInt(list.size()));
        ImageUrlProvider.urlSubject.set(string);
        return string;
    }
}
