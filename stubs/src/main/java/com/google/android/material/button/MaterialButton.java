// Stand-in for com.google.android.material: MaterialButton, the framework Button under the Material name.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private Drawable icon;

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The icon is drawn at the start of the text, as with the library's default iconGravity.
    public void setIcon(Drawable icon) {
        this.icon = icon;
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public Drawable getIcon() {
        return icon;
    }
}
