package app.payment;

import androidx.lifecycle.MutableLiveData;

import app.service.ErrorResult;
import app.service.Success;
import io.reactivex.functions.Consumer;
import app.response.DqError;
import app.response.DqResponse;
import app.response.DqResult;
import app.response.DqSuccess;

/**
 * Turns a registration response into the value published on purchaseState.
 */
public final class RegistrationStateConsumer<T> implements Consumer {
    final PaymentViewModel controller;

    public RegistrationStateConsumer(PaymentViewModel controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object obj) {
        DqResponse dqResponse = (DqResponse) obj;
        MutableLiveData purchaseState = controller.purchaseState;
        /*
        1. dqResponse을 받아서, response를 받음
        2. DqError 객체로 캐스팅 시도 후 exception 추출 실패시 null 후 결과를 ErrorResult로 Wrapping
        3. DqSuccess 객체로 캐스팅 시도 후 xml 추출 실패시 null 후 결과를 Success 로 Wrapping 한 후 결과를 purchaseState에 set
         */
        DqResult result = dqResponse.response;
        // Anything that is not a DqError becomes a Success. Only a DqSuccess carries its xml; any
        // other result type gives Success(null).
        purchaseState.setValue(result instanceof DqError ? new ErrorResult(((DqError) result).exception)
                : new Success(result instanceof DqSuccess ? ((DqSuccess) result).xml : null));
    }
}
