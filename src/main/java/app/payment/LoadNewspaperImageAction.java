/*
 * A two-argument Kotlin function that starts a Glide load of a newspaper cover for an activity at
 * a requested size. The result is delivered to a BitmapTarget, which puts the bitmap into the
 * owning payment view model's cover state.
 */
package app.payment;

import android.app.Activity;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.jvm.internal.Intrinsics;
import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function2;
import app.analytics.DimensionUtils;
import images.ImageLoader;
import images.ImageRequest;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class LoadNewspaperImageAction extends Lambda implements Function2 {

    public LoadNewspaperImageAction(PaymentViewModel paymentViewModel, NewspaperInfo newspaperInfo) {
        super(2);
        owner = paymentViewModel;
        component = newspaperInfo;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Activity activity = (Activity) object;
        // The second argument may be any Number. Its int value becomes the image request's size.
        int number = ((Number) object2).intValue();
        // A null activity fails here before any request is built.
        Intrinsics.checkNotNullParameter(activity, "glideRequest");
        ImageRequest imageRequest = new ImageRequest(component);
        imageRequest.size = number;
        ImageLoader.Effect effect = ImageLoader.Effect.None;
        RequestBuilder requestBuilder = imageRequest.load(activity);
        // The target keeps a reference to this action, and through it the view model, so the
        // loaded bitmap reaches owner.coverState.
        requestBuilder.into(new BitmapTarget(this));
        return Unit.INSTANCE;
    }

    public final NewspaperInfo component;
    public final PaymentViewModel owner;
}
