/*
 * Fills the queue with seven FlowRuleSetA variants, 23 through 29 with 24 tried first, then
 * WideFlowRule variants 0 to 2, and adds WideFlowRule 3 as the single extra rule.
 */
package feedlayout;

import android.content.Context;
import android.graphics.Point;

import flowrules.FlowRuleSetA;

import widerules.WideFlowRule;

public final class WideTaskQueue extends TaskQueue {
    public WideTaskQueue(Context context, Point screenSize) {
        addTasks(new FlowRuleSetA(context, 24), new FlowRuleSetA(context, 23), new FlowRuleSetA(context, 25), new FlowRuleSetA(context, 26), new FlowRuleSetA(context, 27), new FlowRuleSetA(context, 28), new FlowRuleSetA(context, 29), new WideFlowRule(context, 0), new WideFlowRule(context, 1), new WideFlowRule(context, 2));
        addExtraTasks(new WideFlowRule(context, 3));
    }
}
