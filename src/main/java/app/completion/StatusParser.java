/*
 * Maps an "onboarding" JSON response to a CompletionStatus. It reads the integer "status" field of
 * an object through CompletionStatus.Companion.fromValue; a non-object or a missing field gives
 * UNKNOWN.
 */
package app.completion;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class StatusParser<T, R> implements Function {
    public static final StatusParser INSTANCE = new StatusParser();

    @Override
    public Object apply(Object b) {
        JsonElement result =(JsonElement) b;
        Intrinsics.checkNotNullParameter(result, "result");
        CompletionStatus status = CompletionStatus.UNKNOWN;
        if (result.isJsonObject()) {
           JsonObject obj = result.getAsJsonObject();         
           if (obj.has("status")) {
              JsonElement statusElem = obj.get("status");
              Intrinsics.checkNotNullExpressionValue(statusElem, "obj.get(\"status\")");
              // getAsInt throws on a non-numeric value. In the request chains above, that error is
              // retried and then turned into UNKNOWN.
              int value = statusElem.getAsInt();
              status = CompletionStatus.Companion.fromValue(value);
           }
        }
        
        return status;
    }

}
