/*
 * Fills the queue with thirteen FlowRuleSetA variants in a fixed order, from 11 down through 12,
 * and adds variant 22 as the single extra rule.
 */
package feedlayout;

import android.content.Context;
import android.graphics.Point;

import flowrules.FlowRuleSetA;

public final class TertiaryTaskQueue extends TaskQueue {
    public TertiaryTaskQueue(Context context, Point screenSize) {
        // Unlike the primary and secondary queues, this queue uses no FlowRuleSetB rules.
        addTasks(new FlowRuleSetA(context, 11), new FlowRuleSetA(context, 18), new FlowRuleSetA(context, 19), new FlowRuleSetA(context, 20), new FlowRuleSetA(context, 21), new FlowRuleSetA(context, 17), new FlowRuleSetA(context, 13), new FlowRuleSetA(context, 14), new FlowRuleSetA(context, 15), new FlowRuleSetA(context, 16), new FlowRuleSetA(context, 10), new FlowRuleSetA(context, 9), new FlowRuleSetA(context, 12));
        addExtraTasks(new FlowRuleSetA(context, 22));
    }
}
