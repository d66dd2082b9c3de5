/*
 * RxJava consumer that posts each emitted value into a MutableLiveData. The constructor's type
 * sets the expected class: 0 NamedValue, 1 ServicePair, 2 TextStyler.Update, anything else
 * Resource.
 */
package app.articledetails;

import styling.TextStyler;
import app.events.NamedValue;
import app.events.ServicePair;
import app.service.Resource;

public final class LiveDataForwarder implements io.reactivex.functions.Consumer {
    public final int type;
    public final androidx.lifecycle.MutableLiveData liveData;

    public LiveDataForwarder(androidx.lifecycle.MutableLiveData liveData, int type) {
        this.type = type;
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                // postValue may be called from any thread, and LiveData delivers the value on the
                // main thread; a value of the wrong class fails the cast.
                this.liveData.postValue((NamedValue) t);
                break;
            case 1:
                this.liveData.postValue((ServicePair) t);
                break;
            case 2:
                this.liveData.postValue((TextStyler.Update) t);
                break;
            default:
                this.liveData.postValue((Resource) t);
        }
    }
}
