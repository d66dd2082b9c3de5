/*
 * Picks the speed button icon for each speed value the view model emits. Example: 50 shows ic_05x,
 * 100 shows ic_10x and 150 shows ic_15x. Null and every other value, such as 200 or 75, fall
 * through to ic_20x.
 */
package app.radio4;

import android.widget.ImageView;

import com.evsanor.lnc.android.R;

public final class SpeedIconObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object t) {
        int i;
        Integer num = (Integer) t;
        ImageView imageView = this.fragment.speedButton;
        if (imageView != null) {
            if (num == null || num.intValue() != 50) {
                if (num == null || num.intValue() != 100) {
                    i = (num != null && num.intValue() == 150) ? R.drawable.ic_15x : R.drawable.ic_20x;
                } else {
                    i = R.drawable.ic_10x;
                }
            } else {
                i = R.drawable.ic_05x;
            }
            imageView.setImageResource(i);
        }
    }

    public SpeedIconObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
