/*
 * Rx Consumer that receives a sponsorship Tag and sets the details view model's isLoading from the
 * hotzone controller's last status. It then posts TRUE to that view model's loadingState.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import vc.HotzoneController;
import io.reactivex.functions.Consumer;
import app.sponsorship.Sponsorship;
import app.sponsorship.Tag;

public final class HotzoneStatusConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel.HotzoneHolder holder;

    public HotzoneStatusConsumer(PublicationDetailsViewModel.HotzoneHolder hotzoneHolder) {
        this.holder = hotzoneHolder;
    }

    @Override
    public final void accept(Object obj) {
        PublicationDetailsViewModel publicationDetailsViewModel;
        boolean isLevelOne;
        Tag tag = (Tag) obj;
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        HotzoneController hotzoneController = serviceLocator.getHotzoneController();
        Intrinsics.checkNotNullExpressionValue(hotzoneController, "ServiceLocator.getInstance().hotzoneController");
        Sponsorship lastHotzoneStatus = hotzoneController.lastStatus;
        publicationDetailsViewModel = this.holder.owner;
        // A null tag always yields false. Otherwise the last status must be non-null and must be
        // both level one and notification-enabled.
        if (tag != null) {
            Intrinsics.checkNotNullExpressionValue(lastHotzoneStatus, "lastHotzoneStatus");
            // For example, level one with notifications off gives false.
            isLevelOne = lastHotzoneStatus.isLevelOne() && lastHotzoneStatus.notificationEnabled;
        } else {
            isLevelOne = false;
        }
        publicationDetailsViewModel.isLoading = isLevelOne;
        // postValue lets this run off the main thread. TRUE is posted whatever value isLoading
        // took.
        this.holder.owner.loadingState.postValue(Boolean.TRUE);
    }
}
