// Stand-in for com.google.android.material: RoundedCornerTreatment, corners drawn as arcs (corner family ROUNDED = 0).
package com.google.android.material.shape;

public class RoundedCornerTreatment extends CornerTreatment {
    public RoundedCornerTreatment() {
    }
}
