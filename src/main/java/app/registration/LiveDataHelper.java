/*
 * Resets a LiveData to Resource.Idle; setValue requires the caller to be on the main thread.
 */
package app.registration;

import androidx.lifecycle.MutableLiveData;

import app.service.Resource;

public final class LiveDataHelper {
    public static void setDefaultValue(MutableLiveData liveData) {
        liveData.setValue(new Resource.Idle<>());
    }
}
