package avatar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.account2.ProfileRepository
import com.bluelinelabs.conductor.Controller
import com.evsanor.pressreader.android.core.Service
import pages.PageHost

/**
 * Lets the user pick a picture for the account's avatar. The picker is started from the host
 * controller, so the result comes back through the host's onActivityResult, which hands it here;
 * the picked picture is then shown in the host's avatar view.
 */
class AvatarUploadPresenter(
        private val host: Controller,
        private val profileRepository: ProfileRepository,
        var service: Service?,
        private val activity: Activity?) {

    /** The picture picked last, or null. */
    var pickedImage: Uri? = null
        private set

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
    }

    companion object {
        const val REQUEST_SELECT_AVATAR = 7301
    }
}
