package imaging;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/** Image loads into views. */
public final class ImageLoadHelper {

    private ImageLoadHelper() {
    }

    /** Cancels the pending load into the view (a late bitmap then does not land in it). */
    public static void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }
}
