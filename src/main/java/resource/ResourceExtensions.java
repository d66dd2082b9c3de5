package resource;

import java.util.List;

import app.bundles2.UserBundleProduct;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

/**
 * Java call forms of the resource-state and bundle extensions (app.newspaper.CommonExtensionsKt)
 * used by the article details view; each answers what the extension it names answers.
 */
public final class ResourceExtensions {
    private ResourceExtensions() {
    }

    public static boolean isSuccess(Resource<?> resource) {
        return CommonExtensionsKt.isSuccess(resource);
    }

    public static boolean isLoading(Resource<?> resource) {
        return CommonExtensionsKt.isLoading(resource);
    }

    public static boolean isError(Resource<?> resource) {
        return CommonExtensionsKt.isError(resource);
    }

    /** Nothing usable is held: never loaded (idle or null) or the last load failed. */
    public static boolean needsLoad(Resource<?> resource) {
        return CommonExtensionsKt.isIdle(resource) || CommonExtensionsKt.isError(resource);
    }

    /** Whether an active bundle of the user holds one of the titles (haveAnyTitleInActiveBundles). */
    public static boolean hasTitleInBundles(List<UserBundleProduct> userBundles, List<String> cids, boolean isTrial,
                                            List<Bundle> bundles) {
        return CommonExtensionsKt.haveAnyTitleInActiveBundles(userBundles, cids, isTrial, bundles);
    }

    /** Whether one of the bundles holds one of the titles (hasTitleInBundles). */
    public static boolean hasBundleMatches(List<Bundle> bundles, List<String> cids, boolean isTrial) {
        return CommonExtensionsKt.hasTitleInBundles(bundles, cids, isTrial);
    }
}
