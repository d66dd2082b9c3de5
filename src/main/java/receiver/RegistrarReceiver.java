package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The broadcast receiver a ReceiverRegistrar registers while it is needed; every broadcast goes to
 * the registrar's onReceive.
 */
public final class RegistrarReceiver extends BroadcastReceiver {
    public final ReceiverRegistrar registrar;

    public RegistrarReceiver(ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registrar.onReceive(context, intent);
    }
}
