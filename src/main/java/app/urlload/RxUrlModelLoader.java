package app.urlload;

import j3.d_2;

import p3.m_2;

public final class RxUrlModelLoader implements m_2 {
    @Override
    public boolean a(Object o) {
        // Every model is accepted here, so any object other than RxUrlLoadModel fails with
        // ClassCastException in b.
        return true;
    }

    @Override
    public m_2.a_2 b(Object o, int width, int height, d_2 options) {
        RxUrlLoadModel model = (RxUrlLoadModel) o;
        return new m_2.a_2<>(new e4.d_2(model.objectKey), new RxUrlFetcher(model));
    }
}
