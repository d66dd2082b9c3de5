package app.api;

import java.util.List;

import functions.MappingFunction;
import sources.IterableSource;

final public class ListMapper<T, R> implements MappingFunction {

    /**
     * The mapper is stateless, so one shared instance serves all callers. The input must be a
     * List.
     */
    public static final ListMapper instance = new ListMapper<>();

    @Override
    public Object apply(Object list) {
        return new IterableSource<>((List) list);
    }
}
