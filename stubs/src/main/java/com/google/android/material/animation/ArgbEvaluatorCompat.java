// Stand-in for com.google.android.material: evaluator that interpolates ARGB colours.
package com.google.android.material.animation;

import android.animation.TypeEvaluator;

public class ArgbEvaluatorCompat implements TypeEvaluator<Integer> {
    private static final ArgbEvaluatorCompat INSTANCE = new ArgbEvaluatorCompat();

    public static ArgbEvaluatorCompat getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        int endInt = endValue;
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = (float) Math.pow(((startInt >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startInt >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startInt & 0xff) / 255.0f, 2.2);
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = (float) Math.pow(((endInt >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endInt >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endInt & 0xff) / 255.0f, 2.2);
        float a = startA + fraction * (endA - startA);
        float r = (float) Math.pow(startR + fraction * (endR - startR), 1.0 / 2.2) * 255.0f;
        float g = (float) Math.pow(startG + fraction * (endG - startG), 1.0 / 2.2) * 255.0f;
        float b = (float) Math.pow(startB + fraction * (endB - startB), 1.0 / 2.2) * 255.0f;
        return Math.round(a * 255.0f) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
