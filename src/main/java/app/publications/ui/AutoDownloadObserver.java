/*
 * Copies each observed Boolean onto the switch, raising the shared flag just around setChecked so
 * AutoDownloadCheckListener skips that change instead of sending it back to the view model.
 */
package app.publications.ui;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import util.MutableFlag;

public final class AutoDownloadObserver<T> implements Observer {
    public final MutableFlag flag;
    public final SwitchCompat switchView;

    public AutoDownloadObserver(MutableFlag flag, SwitchCompat switchView) {
        this.flag = flag;
        this.switchView = switchView;
    }

    @Override
    public void onChanged(Object t) {
        Boolean checked = (Boolean) t;
        flag.value = true;
        switchView.setChecked(checked);
        flag.value = false;
    }
}
