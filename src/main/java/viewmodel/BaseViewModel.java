package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * View model whose compositeDisposable holds the subscriptions kept for the model's whole life;
 * they are disposed when the model is cleared.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        compositeDisposable.dispose();
        super.onCleared();
    }
}
