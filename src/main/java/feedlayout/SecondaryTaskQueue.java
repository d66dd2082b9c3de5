/*
 * Fills the queue with fourteen FlowRuleSetA and FlowRuleSetB rules in a fixed order and adds
 * FlowRuleSetA 8 as the single extra rule.
 */
package feedlayout;

import android.content.Context;
import android.graphics.Point;

import flowrules.FlowRuleSetA;
import flowrules.FlowRuleSetB;

public final class SecondaryTaskQueue extends TaskQueue {
    public SecondaryTaskQueue(Context context, Point screenSize) {
        // FlowRuleSetB 6 comes first, so runNextTask tests it before every other rule.
        addTasks(new FlowRuleSetB(context, 6), new FlowRuleSetA(context, 5), new FlowRuleSetA(context, 2), new FlowRuleSetA(context, 0), new FlowRuleSetA(context, 1), new FlowRuleSetA(context, 3), new FlowRuleSetA(context, 4), new FlowRuleSetA(context, 6), new FlowRuleSetB(context, 0), new FlowRuleSetB(context, 1), new FlowRuleSetB(context, 3), new FlowRuleSetB(context, 2), new FlowRuleSetB(context, 4), new FlowRuleSetB(context, 5));
        addExtraTasks(new FlowRuleSetA(context, 8));
    }
}
