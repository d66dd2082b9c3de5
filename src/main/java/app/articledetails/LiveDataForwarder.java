package app.articledetails;

import app.data.DataSource;
import app.events.NamedValue;
import app.events.ServicePair;
import app.service.Resource;

/**
 * Forwards each emitted value to the wrapped liveData. The type chosen at construction fixes the
 * expected value class.
 */
public final class LiveDataForwarder implements ol.e_2 {
    public final int type;
    public final androidx.lifecycle.r_2 liveData;

    public LiveDataForwarder(androidx.lifecycle.r_2 liveData, int type) {
        this.type = type;
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                this.liveData.i((NamedValue) t);
                break;
            case 1:
                this.liveData.i((ServicePair) t);
                break;
            case 2:
                this.liveData.i((DataSource.Result) t);
                break;
            // Every type other than 0, 1 or 2 casts to Resource. A value of another class throws
            // ClassCastException.
            default:
                this.liveData.i((Resource) t);
        }
    }
}
