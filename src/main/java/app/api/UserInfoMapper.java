/*
 * Combines three JSON responses into one UserInfo for a service, as a three-argument RxJava
 * function. It then carries over the stored password, writes the result to ServiceDatabase,
 * replaces service.userInfo and posts ServiceUserInfoChangedEvent. The event is posted last, so
 * listeners run after both the database and the field have been updated.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.events.ServiceUserInfoChangedEvent;

import app.services.ServiceDatabase;

import app.bus.EventBus;

import io.reactivex.functions.Function3;

public final class UserInfoMapper implements Function3 {
    public final Service service;

    public UserInfoMapper(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        Service service = this.service;
        // Each argument must be a JSON object, and they are passed to UserInfo in the order
        // received.
        UserInfo userInfo = new UserInfo(((JsonElement) obj).getAsJsonObject(), ((JsonElement) obj2).getAsJsonObject(), ((JsonElement) obj3).getAsJsonObject());
        // The server's profile carries no password: the one stored at the sign-in is kept.
        if (userInfo.password == null && service.userInfo != null) {
            userInfo.password = service.userInfo.password;
        }
        ServiceDatabase.updateUserInfo(service.serviceId, userInfo.toJson());
        service.userInfo = userInfo;
        EventBus.INSTANCE.post(new ServiceUserInfoChangedEvent(service));
        return userInfo;
    }
}
