package services;

import com.evsanor.pressreader.android.core.Service;

import app.api.SubscriptionRepository;
import app.service.SubscriptionState;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/**
 * Reads the subscription status of the service (a blocking request) when the Maybe is
 * subscribed: emits the status, or completes empty when it could not be read.
 */
public final class DialogCallback implements MaybeOnSubscribe<SubscriptionState> {
    public final Service service;

    public DialogCallback(Service service) {
        this.service = service;
    }

    @Override
    public void subscribe(MaybeEmitter<SubscriptionState> emitter) {
        SubscriptionState state = SubscriptionRepository.fetchSubscriptionStatus(service);
        if (emitter.isDisposed()) {
            return;
        }
        if (state != null) {
            emitter.onSuccess(state);
        } else {
            emitter.onComplete();
        }
    }
}
