package update;

import android.util.Pair;

import java.util.ArrayList;

/**
 * The (node name, value) pairs of an update in the order they are sent; the caller adds them.
 * Sized for all the update's fields.
 */
public final class UpdateDataList extends ArrayList<Pair<String, String>> {
    public final UpdateData data;

    public UpdateDataList(UpdateData data) {
        super(data.fields.size());
        this.data = data;
    }
}
