/*
 * Action that refetches the user profile for one service through the activity's profile
 * repository, passing true and false as the two fetch flags.
 */
package app.main;

import app.account2.ProfileRepository;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

public final class UserProfileUpdater implements Action {
    public final Main activity;
    public final List bundles;
    public final Service service;

    public final void run() {
        ProfileRepository profileRepository = this.activity.userProfileRepository;
        if (profileRepository != null) {
            profileRepository.fetchProfile(this.service, true, false);
        } else {
            // If the repository property was never set, run throws instead of fetching.
            Intrinsics.throwUninitializedPropertyAccessException("userProfileRepository");
            throw null;
        }
    }

    public UserProfileUpdater(Main main, List list, Service service) {
        this.activity = main;
        this.bundles = list;
        this.service = service;
    }
}
