/*
 * Applies one RxJava Function whose work depends on kind, always against the stored service. Kind
 * 0 maps page sets to a page fetch. Kind 1 stores parsed user info and announces it. Kind 2 checks
 * a completion result. Kind 3 parses trial eligibility, and any other kind builds a
 * SmartFlowConfig from JSON. Kinds 1 and 3 change the service object as a side effect.
 */
package app.article;

import app.bus.EventBus;
import app.pageset.PageSet;
import smartflow.SmartFlowConfig;
import app.events.SollaViaCompleted;
import app.events.ServiceUpdate;
import app.events.ServiceUserInfoChangedEvent;
import io.reactivex.functions.Function;
import json.JsonUtils;
import app.newspaper.DispatchFunction;
import app.services.ServiceDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.PageRepository;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.HashSet;
import java.util.List;

public final class ServiceResultMapper implements Function {
    public final int kind;
    public final Service service;

    /**
     * The input is cast to the type each kind expects, so passing the wrong type throws a
     * ClassCastException.
     */
    @Override
    public final Object apply(Object o) throws Exception {
        switch (kind) {
            case 0:
                Service service = this.service;
                List pageSets = (List)o;

                // The set removes duplicate keys, so each page key is requested once while
                // DispatchFunction still gets the full list.
                HashSet<String> pageIds = new HashSet<>();

                for (PageSet pageSet : (List<PageSet>) pageSets) {
                    pageIds.add(pageSet.key);
                }

                return PageRepository.fetchPages(service,  pageIds).map(new DispatchFunction(pageSets));

            case 1:
                Service service2 = this.service;
                JsonElement jsonUserInfo = (JsonElement) o;
                UserInfo userInfo = new UserInfo(null, null, jsonUserInfo.getAsJsonObject());
                // The user info is persisted first and then set on the service. The event is
                // posted last, so listeners that read service.userInfo see the new value.
                ServiceDatabase.updateUserInfo(service2.serviceId, userInfo.toJson());
                service2.userInfo = userInfo;
                EventBus.INSTANCE.post(new ServiceUserInfoChangedEvent(service2));
                return userInfo;

            case 2:
                Service service3 = this.service;
                SollaViaCompleted info3DS = (SollaViaCompleted) o;

                // An exception thrown inside the Function reaches the downstream error handler
                // instead of returning a value.
                if (!info3DS.isSuccess) {
                    throw new Exception("Unable to change subscription");
                }

                EventBus.INSTANCE.post(new ServiceUpdate(service3));
                return "OK";
            case 3:
                Service service4 = this.service;
                JsonElement trialEligibilityjson = (JsonElement)o;
                // The parsed response is cached on the service and also returned.
                service4.trialEligibility = new Gson().fromJson(trialEligibilityjson, TrialEligibilityResponse.class);
                return service4.trialEligibility;
            default:


                Service service5 = this.service;
                JsonElement smartFlowJson = (JsonElement) o;
                SmartFlowConfig smartFlowConfig = new SmartFlowConfig();

                // Dotted keys are paths into nested config objects, and missing strings default to
                // empty. For example, radio baseUrl "b/" and providerId "ABC" give "b/abc/"; with
                // both missing the result is "/".
                smartFlowConfig.pageViewDebounceTimeout = JsonUtils.getLong(smartFlowJson, "config.analytics.PageViewDebounceTimeout");
                smartFlowConfig.downloadUrl = JsonUtils.getStringOrDefault(smartFlowJson, "config.imageServer.download.url", "");
                smartFlowConfig.downloadUrl = JsonUtils.getStringOrDefault(smartFlowJson, "config.imageServer.download.url", "");
                smartFlowConfig.radioBaseUrl = JsonUtils.getStringOrDefault(smartFlowJson, "config.radio.baseUrl", "")
                        + JsonUtils.getStringOrDefault(smartFlowJson, "config.radio.providerId", "").toLowerCase() + "/";
                smartFlowConfig.serviceName = service5.getName();
                return smartFlowConfig;
        }
    }

    /**
     * Every kind stores the same service; kind 0 goes through the default branch.
     */
    public ServiceResultMapper(Service service, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.service = service;
                break;
            case 2:
                this.service = service;
                break;
            case 3:
                this.service = service;
                break;
            default:
                this.service = service;
                break;
        }
    }
}
