// Stand-in for com.google.android.material: a view that can cache its content while a circular reveal animates it.
package com.google.android.material.circularreveal;

public interface CircularRevealWidget {
    void buildCircularRevealCache();

    void destroyCircularRevealCache();
}
