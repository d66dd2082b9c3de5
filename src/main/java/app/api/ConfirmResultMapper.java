package app.api;

import app.service.Resource;

import com.evsanor.pressreader.android.core.net.SollaViaService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Reads the reply of a 3-D Secure confirmation poll (pending order or card update): its "status"
 * is "Pending" while the bank's confirmation is still running (thrown as Pending3DSException so
 * the poll is retried); "Success"/"Succeeded"/"Completed"/"Confirmed" gives true, any other status
 * false.
 */
public final class ConfirmResultMapper implements Function<JsonElement, Resource<Boolean>> {

    public static final ConfirmResultMapper INSTANCE = new ConfirmResultMapper();

    private ConfirmResultMapper() {
    }

    @Override
    public Resource<Boolean> apply(JsonElement reply) throws Exception {
        JsonObject json = reply != null && reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject();
        JsonElement statusElement = json.get("status");
        String status = statusElement != null && !statusElement.isJsonNull() ? statusElement.getAsString() : "";
        if (status.equalsIgnoreCase("Pending")) {
            throw new SollaViaService.Pending3DSException("3-D Secure confirmation pending");
        }
        boolean confirmed = status.equalsIgnoreCase("Success") || status.equalsIgnoreCase("Succeeded")
                || status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("Confirmed");
        return new Resource.Success<>(confirmed, false);
    }
}
