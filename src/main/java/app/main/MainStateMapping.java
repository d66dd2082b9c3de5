package app.main;

import com.evsanor.pressreader.android.oem.OemFlowController;

/**
 * Flow states not listed here stay 0, which matches no case.
 */
public final class MainStateMapping {
    // Case numbers for switches over the flow state.
    public static final int[] stateSwitchMap = new int[OemFlowController.State.values().length];

    static {
        stateSwitchMap[OemFlowController.State.Closed.ordinal()] = 1;
        stateSwitchMap[OemFlowController.State.Loading.ordinal()] = 2;
        stateSwitchMap[OemFlowController.State.Authorization.ordinal()] = 3;
        stateSwitchMap[OemFlowController.State.GDPR.ordinal()] = 4;
    }
}
