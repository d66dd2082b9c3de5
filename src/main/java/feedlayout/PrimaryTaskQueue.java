/*
 * Fills the queue with fifteen flow rules in a fixed order, mixing FlowRuleSetA and FlowRuleSetB
 * variants, and adds FlowRuleSetA 8 as the one extra rule; order matters because runNextTask tries
 * rules front to back.
 */
package feedlayout;

import android.content.Context;
import android.graphics.Point;

import flowrules.FlowRuleSetA;
import flowrules.FlowRuleSetB;

public final class PrimaryTaskQueue extends TaskQueue {
    public PrimaryTaskQueue(Context context, Point screenSize) {
        // Same list as the secondary queue plus FlowRuleSetA 7, placed just before the final
        // FlowRuleSetB 5.
        addTasks(new FlowRuleSetB(context, 6), new FlowRuleSetA(context, 5), new FlowRuleSetA(context, 2), new FlowRuleSetA(context, 0), new FlowRuleSetA(context, 1), new FlowRuleSetA(context, 3), new FlowRuleSetA(context, 4), new FlowRuleSetA(context, 6), new FlowRuleSetB(context, 0), new FlowRuleSetB(context, 1), new FlowRuleSetB(context, 3), new FlowRuleSetB(context, 2), new FlowRuleSetB(context, 4), new FlowRuleSetA(context, 7), new FlowRuleSetB(context, 5));
        addExtraTasks(new FlowRuleSetA(context, 8));
    }
}
