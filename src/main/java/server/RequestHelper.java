/*
 * Wraps each DqRequest in a DeviceListResponse command, adds an authentication block when needed,
 * and runs it against the root that rootFor picks. The work sits inside Single.fromCallable, so
 * nothing is sent until the Single is subscribed, and it runs on whatever scheduler the caller
 * chooses. Any exception from the command comes back as a DqError value, not as an error of the
 * Single.
 */
package server;

import android.content.Context;

import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.HttpTransport;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.Locale;

import app.response.DqActivation;
import app.response.DqError;
import app.response.DqRequest;
import app.response.DqResponse;
import app.response.DqSuccess;
import io.reactivex.Single;

/**
 * ServiceCall over HTTP. The command goes to the activation's server URL, else to the root of
 * the server mode of serverConfig, with the activation's device user name and activation number.
 */
public final class RequestHelper extends ServiceCall {
    public final Context context;
    public final Object executor;
    public final Object connectivity;
    public final ServerConfig serverConfig;
    public final Object clientInfo;
    public final String serverName;
    public final Locale locale;
    public final String packageName;
    public final Object logger;

    public RequestHelper(Context context, Object executor, Object connectivity, ServerConfig serverConfig, Object clientInfo,
                         String serverName, Locale locale, String packageName, Object logger) {
        this.context = context;
        this.executor = executor;
        this.connectivity = connectivity;
        this.serverConfig = serverConfig;
        this.clientInfo = clientInfo;
        this.serverName = serverName;
        this.locale = locale;
        this.packageName = packageName;
        this.logger = logger;
    }

    /**
     * The activation's URL is used only when it is absolute. A relative or missing one falls back
     * to the root resolved from serverConfig's mode and server list, so a null activation always
     * resolves through serverConfig.
     */
    public String rootFor(DqActivation activation) {
        if (activation != null && activation.serverUrl != null && ServiceEndpoints.isAbsolute(activation.serverUrl)) {
            return ServiceEndpoints.withSlash(activation.serverUrl);
        }
        return ServiceEndpoints.resolveRoot(serverConfig.getServerMode(), serverConfig.getServers());
    }

    @Override
    public Single<DqResponse> execute(final DqRequest request) {
        return Single.fromCallable(() -> {
            DeviceListResponse command = new DeviceListResponse(request.endpoint, request.cacheable, request.retryable);
            DqActivation activation = request.activation;
            StringBuilder content = new StringBuilder();
            // The contains check stops a body that already has its own authentication element from
            // getting a second one. The user name and activation number go through
            // DeviceListResponse.escape before being placed in the XML.
            if (activation != null && activation.userName != null && activation.activationNumber != null
                    && !request.requestBody.contains("<authentication>")) {
                content.append("<authentication><device-username>").append(DeviceListResponse.escape(activation.userName))
                        .append("</device-username><activation-number>").append(DeviceListResponse.escape(activation.activationNumber))
                        .append("</activation-number></authentication>");
            }
            content.append(request.requestBody);
            command.requestBody = content.toString();
            // Both timeouts are the transport default. Catching Exception means subscribers get
            // failures through onSuccess, so they must check whether the response holds a
            // DqSuccess or a DqError.
            try {
                return new DqResponse(new DqSuccess(command.execute(null, rootFor(activation),
                        HttpTransport.DEFAULT_TIMEOUT, HttpTransport.DEFAULT_TIMEOUT)));
            } catch (Exception e) {
                return new DqResponse(new DqError(e));
            }
        });
    }
}
