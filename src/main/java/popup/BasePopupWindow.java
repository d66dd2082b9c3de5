package popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a framework PopupWindow built on the given (themed) context, which
 * subclasses fill with their content view and show themselves.
 */
public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
    }
}
