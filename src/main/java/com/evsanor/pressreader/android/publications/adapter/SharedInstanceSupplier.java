package com.evsanor.pressreader.android.publications.adapter;

import lm.m_2;

import xm.a_2;

import ym.j_2;

/**
 * invoke always returns m_2.a, so callers can share INSTANCE.
 */
public final class SharedInstanceSupplier extends j_2 implements a_2 {
    public static final SharedInstanceSupplier INSTANCE = new SharedInstanceSupplier();

    public SharedInstanceSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return m_2.a;
    }
}
