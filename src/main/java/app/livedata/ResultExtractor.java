/*
 * Single-argument Kotlin function object that casts its input to Resource and returns
 * CommonExtensionsKt.isDataOrError for it; any other input type throws ClassCastException.
 */
package app.livedata;

import app.service.Resource;

import app.newspaper.CommonExtensionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ResultExtractor extends Lambda implements Function1 {
    public static final ResultExtractor INSTANCE = new ResultExtractor();

    public ResultExtractor() {
        super(1);
    }

    @Override // functions.UnaryFunction
    public Object invoke(Object o) {
        Resource resource = (Resource) o;
        return CommonExtensionsKt.isDataOrError(resource);
    }
}
