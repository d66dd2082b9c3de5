package avatar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.account2.ProfileRepository
import app.api.BackgroundImageUploader
import app.api.ImageUploadMapper
import com.bluelinelabs.conductor.Controller
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import logging.Logger
import pages.PageHost

/**
 * Lets the user pick a picture for the account's avatar. The picker is started from the host
 * controller, so the result comes back through the host's onActivityResult, which hands it here;
 * the picked picture is then shown in the host's avatar view and uploaded as the account's profile
 * image (image upload, then v1/social/profiles/current/backgroundimage with the uploaded id).
 */
class AvatarUploadPresenter(
        private val host: Controller,
        private val profileRepository: ProfileRepository,
        var service: Service?,
        private val activity: Activity?) {

    /** The picture picked last, or null. */
    var pickedImage: Uri? = null
        private set

    /** The running upload; a new pick replaces it. */
    val disposables = CompositeDisposable()

    /** Opens the system picker for an image; nothing happens without an account. */
    fun selectAvatar() {
        if (service == null || activity == null) return
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
        host.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SELECT_AVATAR)
    }

    /** Takes the picker's answer; other request codes and cancelled picks are ignored. */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode != REQUEST_SELECT_AVATAR) return
        val uri = data?.data ?: return
        pickedImage = uri
        (host as? PageHost)?.avatarView?.setImageURI(uri)
        upload(uri)
    }

    /** Uploads the picture under the account's profile id (file identifier: the picked file's name). */
    @Suppress("UNCHECKED_CAST")
    private fun upload(uri: Uri) {
        val service = service ?: return
        val stream = activity?.contentResolver?.openInputStream(uri) ?: return
        disposables.clear()
        disposables.add(Single.just(uri.lastPathSegment ?: "avatar")
                .flatMap(ImageUploadMapper(service, service.userId.toString(), stream, null) as Function<String, Single<String>>)
                .flatMap(BackgroundImageUploader(stream, service, JsonArray()) as Function<String, Single<JsonElement>>)
                .subscribe({ Logger.debug(TAG, "profile image saved") }, { Logger.error(TAG, "profile image upload failed", it) }))
    }

    companion object {
        const val REQUEST_SELECT_AVATAR = 7301
        private const val TAG = "AvatarUploadPresenter"
    }
}
