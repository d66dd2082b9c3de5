/*
 * Rx error handler for the registration flow: on any throwable it clears the view model's loading
 * flag and posts the fixed message given at construction to its error LiveData.
 */
package app.registration;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {

    public final RegistrationViewModel viewModel;

    public final String errorMessage;

    public ErrorConsumer(RegistrationViewModel registrationViewModel, String str) {
        this.viewModel = registrationViewModel;
        this.errorMessage = str;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        this.viewModel.mutableLoading.postValue(Boolean.FALSE);
        this.viewModel.mutableError.postValue(this.errorMessage);
    }
}
