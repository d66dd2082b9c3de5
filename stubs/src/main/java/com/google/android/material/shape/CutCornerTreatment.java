// Stand-in for com.google.android.material: CutCornerTreatment, corners drawn as straight cuts (corner family CUT = 1).
package com.google.android.material.shape;

public class CutCornerTreatment extends CornerTreatment {
    public CutCornerTreatment() {
    }
}
