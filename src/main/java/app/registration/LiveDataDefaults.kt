package app.registration

import androidx.lifecycle.MutableLiveData
import app.service.Resource

/** Sets the resource LiveData to its starting state (idle), as LiveDataHelper.setDefaultValue. */
fun <T> MutableLiveData<Resource<T>>.setDefaultValue() {
    LiveDataHelper.setDefaultValue(this)
}
