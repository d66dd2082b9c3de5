/*
 * Builds the Intent for a named auth activity from the given extras.
 */
package piano;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface AuthActivityLauncher {
    Intent createIntent(Context context, Bundle extras);

    String getName();
}
