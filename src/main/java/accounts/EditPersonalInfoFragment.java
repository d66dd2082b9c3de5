/*
 * Builds the edit-personal-info dialog. onCreateView gets the profile repository from the app
 * component and creates an EditPersonalInfoView from the "user_info" argument. It then wires the
 * view's listener, service id and repository, and clears the user-settings flag that requests user
 * info. getDialogSize adds that view's toolbar and content heights to size the dialog. The view's
 * callbacks hide the keyboard and finish, relayout the dialog, or return a profile-updated result.
 */
package accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.account2.ProfileRepository;
import app.di.AppComponent2;
import app.messages.NewspaperHelper;
import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import app.settings2.AppSettings;
import app.di.ComponentHolder;
import app.di2.AppComponent;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

public final class EditPersonalInfoFragment extends BaseController implements DialogContract {

    public EditPersonalInfoFragment(Bundle args) {
        super(args);
    }

    /**
     * Taken from the component's profileRepository provider in onCreateView and handed to the
     * view.
     */
    public ProfileRepository userProfileRepository;
    /**
     * Set in onCreateView; getDialogSize throws if it is called before that.
     */
    public EditPersonalInfoView mEditPersonalInfoView;

    @Override
    public void getDialogSize(int dialogId, Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        EditPersonalInfoView infoView;
        infoView = mEditPersonalInfoView;
        if (infoView != null) {
            int contentHeight = infoView.findViewById(R.id.content_view).getHeight();
            ViewGroup toolbar = infoView.getToolbar();
            Intrinsics.checkNotNullExpressionValue(toolbar, "mEditPersonalInfoView.toolbar");
            // The height is the toolbar plus the content; for example, 56 + 400 px gives 456. The
            // width below is dialog_width, or 0 when there are no resources.
            outSize.y = toolbar.getHeight() + contentHeight;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
            throw null;
        }

        Resources resources = this.getResources();
        outSize.x = resources != null ? resources
                .getDimensionPixelOffset(R.dimen.dialog_width) : 0;
    }

    /**
     * Same lookup as the change-password dialog: no view, no activity, or a service that is not an
     * InputMethodManager leaves the keyboard untouched.
     */
    public final void hideKeyboard() {
        android.view.View view = this.getView();
        if (view != null) {
            Object systemService = null;
            Activity activity = this.getActivity();
            if (activity != null) {
                Object service = activity.getSystemService("input_method");
                systemService = service;
                if (!(service instanceof InputMethodManager)) {
                    systemService = null;
                }
            }

            InputMethodManager imm = (InputMethodManager) systemService;
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        UserInfo userInfo;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // Throws an uninitialized-property exception when ComponentHolder has no component yet;
        // the cast expects an AppComponent.
        app.di.AppComponentInterface component = ComponentHolder.instance;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        userProfileRepository = ((AppComponent) component).profileRepository.get();
        Activity activity = this.getActivity();
        Bundle args = this.getArgs();
        // user_info may be absent, and then the view is built with null.
        userInfo = (UserInfo)args.getParcelable("user_info");
        this.mEditPersonalInfoView = new EditPersonalInfoView(activity, userInfo);
        android.view.View rootView = (android.view.View)this.mEditPersonalInfoView;
        rootView.setId(R.id.root_view);
        EditPersonalInfoView listenerView = this.mEditPersonalInfoView;
        // The field was just assigned a new view, so this check and the later null checks pass and
        // their else branches do not run.
        if (listenerView != null) {
            // onSaved finishes with -1, which is Activity.RESULT_OK, plus the profile-updated
            // extra; onRefresh asks NewspaperHelper to relayout this dialog; close finishes
            // without a result.
            listenerView.setListener(new BaseUserInfoView.Listener() {

                @Override
                public void onSaved() {
                    hideKeyboard();
                    Intent data = new Intent();
                    data.putExtra("EXTRA_PROFILE_UPDATED", true);
                    finish(-1, data);
                }

                @Override
                public void onRefresh() {
                    NewspaperHelper.refreshDialogLayout(EditPersonalInfoFragment.this);
                }

                @Override
                public void close() {
                    hideKeyboard();
                    finish();
                }
            });
            EditPersonalInfoView serviceView = this.mEditPersonalInfoView;
            Bundle serviceArgs;
            if (serviceView != null) {
                serviceArgs = this.getArgs();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
                throw null;
            }

            // The service is passed as a long id, which is -1 when the argument is missing.
            serviceView.setService(serviceArgs.getLong("preferred_service", -1L));
            EditPersonalInfoView repositoryView = this.mEditPersonalInfoView;
            if (repositoryView != null) {
                ProfileRepository repository = this.userProfileRepository;
                if (repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userProfileRepository");
                    throw null;
                }
                repositoryView.setProfileRepository(repository);
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                AppSettings userSettings = serviceLocator.getUserSettings();
                Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
                // Building this view clears the setting that requests user info.
                userSettings.setRequestUserInfo(false);
                EditPersonalInfoView resultView = this.mEditPersonalInfoView;
                if (resultView != null) {
                    return (android.view.View)resultView;
                }

                Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
            throw null;
        }
    }
}
