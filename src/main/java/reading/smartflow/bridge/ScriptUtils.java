/*
 * Appends the feature name and its parameter text to the supplied builder, then evaluates the
 * builder's whole content in the view. The builder is modified in place.
 */
package reading.smartflow.bridge;

import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

public final class ScriptUtils {

    public static void appendAndEvaluate(StringBuilder script, String feature, String params, SmartFlowView view) {
        script.append(feature);
        script.append(params);
        view.evaluate(script.toString());
    }
}
