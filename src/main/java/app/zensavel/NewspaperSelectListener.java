/*
 * Turns a newspaper picked in the channels list into the dialog's result. The item's cid goes into
 * an Intent under SELECTED_CID, and the dialog finishes with -1, the value of Activity.RESULT_OK.
 */
package app.zensavel;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import app.channels.ui.ChannelsAdapter;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class NewspaperSelectListener implements ChannelsAdapter.OnItemSelectedListener {
    public final ChannelsDialog dialog;

    public NewspaperSelectListener(ChannelsDialog channelsDialog) {
        this.dialog = channelsDialog;
    }

    @Override
    public void onNewspaperSelected(CatalogItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intent intent = new Intent();
        intent.putExtra("SELECTED_CID", newspaper.cid);
        this.dialog.finish(-1, intent);
    }
}
