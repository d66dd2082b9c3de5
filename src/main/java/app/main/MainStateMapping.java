/*
 * Maps each flow state's ordinal to a fixed case number from 1 to 4 for use in switch statements.
 */
package app.main;

import com.evsanor.pressreader.android.oem.OemFlowController;

public final class MainStateMapping {
    // Case numbers for switches over the flow state.
    public static final int[] stateSwitchMap = new int[OemFlowController.OemFlowState.values().length];

    static {
        // The array length follows the enum, so any state not assigned here keeps the entry 0.
        stateSwitchMap[OemFlowController.OemFlowState.Closed.ordinal()] = 1;
        stateSwitchMap[OemFlowController.OemFlowState.Loading.ordinal()] = 2;
        stateSwitchMap[OemFlowController.OemFlowState.Authorization.ordinal()] = 3;
        stateSwitchMap[OemFlowController.OemFlowState.GDPR.ordinal()] = 4;
    }
}
