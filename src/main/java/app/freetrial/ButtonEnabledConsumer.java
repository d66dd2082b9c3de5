package app.freetrial;

import com.google.android.material.button.MaterialButton;

import app.api.o1_2;

/**
 * Mirrors each emitted Boolean onto the button's enabled state; any other type fails the cast.
 */
public final class ButtonEnabledConsumer<T> implements ol.e_2 {
    public final MaterialButton button;

    public ButtonEnabledConsumer(MaterialButton materialButton) {
        this.button = materialButton;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        MaterialButton materialButton = this.button;
        o1_2.d(bool, "it");
        materialButton.setEnabled(bool.booleanValue());
    }
}
