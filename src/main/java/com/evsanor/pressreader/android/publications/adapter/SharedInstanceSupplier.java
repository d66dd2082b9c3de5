/*
 * A Kotlin function of no arguments that only returns Unit; INSTANCE is one shared object that
 * callers can reuse as a no-op callback.
 */
package com.evsanor.pressreader.android.publications.adapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SharedInstanceSupplier extends Lambda implements Function0 {
    public static final SharedInstanceSupplier INSTANCE = new SharedInstanceSupplier();

    public SharedInstanceSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
