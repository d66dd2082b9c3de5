/*
 * RxJava mapping function that turns a SmartFlow config into a PNG image URL for one interest at a
 * fixed width.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import smartflow.SmartFlowConfig;

public final class ImageUrlMapper<T, R> implements Function {
    public final Interest interest;
    public final int width;

    public ImageUrlMapper(Interest interest, int width) {
        this.interest = interest;
        this.width = width;
    }

    @Override
    public Object apply(Object obj) {
        SmartFlowConfig smartFlowConfig = (SmartFlowConfig) obj;
        Intrinsics.checkNotNullParameter(smartFlowConfig, "smartFlowConfig");
        // Example: base "B/", imageId "42" and width 300 give "B/42?encoding=png&width=300"; no
        // separator is inserted, so the base must end with one.
        return smartFlowConfig.baseUrl + this.interest.imageId + "?encoding=png&width=" + this.width;
    }
}
