/*
 * Routes the app's screens by pushing Conductor controllers onto a Router, building on the shared
 * ViewNavigator base. Abstract and collection pages both go through pushRetainedController, which
 * differs only in the Bundle each caller fills. Articles, trial or registration dialogs and
 * external registration pages each build their own RouterTransaction. Wherever a Router is checked
 * before pushing, a null Router means nothing is pushed and no error is raised. controllerTag
 * gives LocalStoreHubFragment a tag that depends on its IS_HOME flag, and defers to the base class
 * for every other controller.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import helpers.ActivityHelper;

import app.article.Article;
import app.article.Article2;

import app.collection.CollectionFragment;


import app.newsfeed.ArticleViewController;
import app.newsfeed.BaseController;
import app.newsfeed.DialogHostController;

import app.nav.ViewNavigator;

import app.navigation2.NavigationRouter;

import app.publications.LocalStoreHubFragment;

import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;

import app.settings2.AppConfig;

import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler;

import app.translation.Translator;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import feed.FeedProvider;

import app.odyssey.Odyssey;

import kotlin.jvm.internal.Intrinsics;

public class AppNavigation extends ViewNavigator {

    public AppNavigation(final Context context, final AppConfig appConfiguration, final ServiceRepository serviceManager, final ServiceReachabilityManager serviceReachability, final NavigationRouter viewControllerFactory) {
        super(context, serviceManager, appConfiguration, serviceReachability, viewControllerFactory);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(serviceReachability, "serviceReachability");
        Intrinsics.checkNotNullParameter(viewControllerFactory, "viewControllerFactory");
    }

    @Override
    public void openBookmarks(final Router router) {
        // Bookmarks open the same controller class that onRootReady pushes when the library hub is
        // not skipped, with no arguments.
        this.pushControllerOf(router, this.viewControllerFactory.getLoginActivityClass(), null);
    }

    @Override
    public void openAbstractPage(final Router router, final String cid) {
        // Only the CID key is set, so CollectionFragment receives no collection or profile id on
        // this path.
        final Bundle bundle = new Bundle();
        bundle.putString("CID", cid);
        this.pushRetainedController(router, bundle);
    }

    @Override
    public void openCollectionPage(final Router router, final String cid,
                                   final Collection collection, final String inheritedIssueId) {
        final Bundle bundle = new Bundle();
        bundle.putString("CID", cid);
        bundle.putParcelable("COLLECTION", collection);
        // The inheritedIssueId argument is stored under the COLLECTION_PROFILE_ID key.
        bundle.putString("COLLECTION_PROFILE_ID", inheritedIssueId);
        this.pushRetainedController(router, bundle);
    }

    @Override
    public void onRootReady(final Router router) {
        // Both branches target the same controller class; the OEM skip-library-hub flag only
        // chooses openControllerClass over pushControllerOf.
        if (this.appConfig.getOemBuildParams().getSkipLibraryHubPage()) {
            this.openControllerClass(router, this.viewControllerFactory.getLoginActivityClass());
        } else {
            this.pushControllerOf(router, this.viewControllerFactory.getLoginActivityClass(), null);
        }
    }

    @Override
    public ActivityHelper createActivityHelper(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return new ActivityHelper(activity, false, false);
    }


    @Override
    public ControllerChangeHandler createRetainTransition(final boolean b) {
        // The argument is ignored, so retained transitions are always requested as animated with
        // true.
        return this.createAnimatedTransition(true);
    }

    @Override
    public String controllerTag(final Class<?> clazz, final Object o) {
        // For LocalStoreHubFragment the tag is the class hash plus 1231 or 1237, following
        // IS_HOME. An Intent with IS_HOME=true gives hash+1231, a Bundle with IS_HOME=false gives
        // hash+1237, and null or any other type gives the bare hash. Home and non-home instances
        // therefore get different tags. The int sum wraps on overflow.
        String tag;
        if (Intrinsics.areEqual(clazz, LocalStoreHubFragment.class)) {
            int hashCode = clazz.hashCode();
            // 1231 and 1237 are the hash codes of true and false
            if (o instanceof Intent) {
                hashCode += ((Intent) o).getBooleanExtra("IS_HOME", false) ? 1231 : 1237;
            }
            tag = String.valueOf(o instanceof Bundle
                    ? hashCode + (((Bundle) o).getBoolean("IS_HOME", false) ? 1231 : 1237) : hashCode);
        } else {
            tag = super.controllerTag(clazz, o);
        }
        return tag;
    }

    @Override
    public Intent createHostIntent() {
        // The host Intent targets Main and is built from the navigator's stored context.
        return new Intent(this.context, (Class<?>)Main.class);
    }

    @Override
    public void pushArticleController(final Router router, final Bundle bundle, final int requestCode) {
        // The in-app trial dialog is used when web registration is off or the registration URL is
        // empty. Otherwise the URL goes to launchExternalWebViewer, which subclasses may override.
        final String registrationUrl = this.appConfig.getOemBuildParams().getRegistrationUrl();
        Context hostContext = null;
        if (!this.appConfig.getOemBuildParams().getUseWebRegistration() || registrationUrl.length() == 0) {
            final Bundle bundle2 = bundle;
            // A bundle passed by the caller is reused, so the requestForResult key below is
            // written into the caller's own Bundle.
            final Bundle data = (bundle2 == null) ? new Bundle() : bundle2;
            // A requestCode of -1 means no result is wanted, and the key is left out entirely.
            if (requestCode != -1) {
                data.putInt("requestForResult", requestCode);
            }
            final BaseController content = this.viewControllerFactory.createTrialRequest(data);
            // The trial request controller is wrapped in DialogHostController, so it is pushed as
            // a dialog host rather than directly.
            final DialogHostController dialogHostController = new DialogHostController(content);
            final RouterTransaction routerTransaction = RouterTransaction.with(dialogHostController);
            routerTransaction.pushChangeHandler(this.createTransition(true));
            // With a null router the controllers are still created but never shown.
            if (router != null) {
                router.pushController(routerTransaction);
            }
        } else {
            if (router != null) {
                hostContext = router.getActivity();
            }
            // hostContext stays null when router is null; launchExternalWebViewer receives it as
            // is.
            this.launchExternalWebViewer(hostContext, registrationUrl);
        }
    }

    /**
     * RETAIN_DETACH makes Conductor keep the view while the controller is detached, so returning
     * to the page can reuse it instead of inflating it again.
     */
    public final void pushRetainedController(final Router router, final Bundle bundle) {
        final Controller collectionFragment = new CollectionFragment(bundle);
        collectionFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        if (router != null) {
            final RouterTransaction routerTransaction = RouterTransaction.with(collectionFragment);
            // Plain swaps without animation are used in both directions for collection pages.
            routerTransaction.pushChangeHandler(new SimpleSwapChangeHandler());
            routerTransaction.popChangeHandler(new SimpleSwapChangeHandler());
            router.pushController(routerTransaction);
        }
    }

    @Override
    public void openArticleWithOptions(final Router router, final Article article,
                                       final Article2 article2, final FeedProvider feedProvider,
                                       final Odyssey pdfDocumentController, final Translator.Language postTranslation,
                                       final Runnable detachAction) {
        // With a null router nothing happens, and not even the article null check runs.
        if (router != null) {
            // A null article throws here, before any controller is built.
            Intrinsics.checkNotNull(article);
            final ArticleViewController controller = new ArticleViewController();
            controller.article = article;
            // The feed provider is stored in the controller's flowSettings field.
            controller.flowSettings = feedProvider;
            controller.pdfDocumentController = pdfDocumentController;
            controller.postTranslation = postTranslation;
            controller.detachAction = detachAction;
            final RouterTransaction routerTransaction = RouterTransaction.with(controller);
            // Passing false keeps the previous view attached under the article during the swap,
            // instead of removing it on push.
            routerTransaction.pushChangeHandler(new SimpleSwapChangeHandler(false));
            routerTransaction.popChangeHandler(new SimpleSwapChangeHandler(false));
            router.pushController(routerTransaction);
        }
    }
}
