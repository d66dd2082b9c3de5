package fields;

import android.view.View;

import com.evsanor.lnc.android.R;

import org.w3c.dom.Element;

/**
 * One field of the registration and billing forms, from an entry of a registration config
 * ({@code <field layout_id="..." node_name="..."/>}): the id of its form view, the node of the
 * account reply that carries its value, and the value. Subclasses read the value from the form.
 */
public abstract class UpdateField {
    public int fieldId;
    public String nodeName;
    public String value;

    public UpdateField(Element element) {
        this.fieldId = viewId(element.getAttribute("layout_id"));
        this.nodeName = element.getAttribute("node_name");
    }

    /** Sets value from the field's view in the form. */
    public abstract void readValue(View form);

    /** The app's view id of that name; 0 when there is none. */
    public static int viewId(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
