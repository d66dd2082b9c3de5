// Stand-in for com.google.android.material: EdgeTreatment, how a shape draws its edges (base: a straight edge).
package com.google.android.material.shape;

public class EdgeTreatment {
    public EdgeTreatment() {
    }
}
