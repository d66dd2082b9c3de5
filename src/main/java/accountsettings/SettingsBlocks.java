/*
 * Appends one property row to a settings block; the fragment builds the row from a name and value
 * using the block's own context.
 */
package accountsettings;

import android.content.Context;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsBlocks {
    public static void addBlockItem(SettingsBlockView nakedResult, String nakedUnicode, SettingsFragment clickedViewRaw, String srcCid, String srcTitle) {
        Context context = nakedResult.getContext();
        // The second argument is only the message reported if the context check fails.
        Intrinsics.checkNotNullExpressionValue(context, nakedUnicode);
        nakedResult.addView(clickedViewRaw.createPropertyView(srcCid, srcTitle, context));
    }
}
