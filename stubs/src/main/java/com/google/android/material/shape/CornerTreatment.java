// Stand-in for com.google.android.material: CornerTreatment, how a shape draws its corners (base: a plain corner).
package com.google.android.material.shape;

public class CornerTreatment {
    public CornerTreatment() {
    }
}
