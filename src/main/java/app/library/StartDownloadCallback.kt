package app.library

import android.content.Context
import android.widget.Toast
import app.tasks.ReloadTask
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * End of the auto-download choice of IssueClickAction.startDownload: once the title's auto-download is
 * set (or the request failed, told by a toast) the tapped issue is opened through [callback].
 */
class StartDownloadCallback(
    val action: IssueClickAction,
    val callback: () -> Unit,
    val context: Context?,
    val service: Service?,
    val downloadSupplements: Boolean
) : ReloadTask.Callback {

    override fun onReloaded(cid: String) {
        callback()
    }

    override fun onFailed() {
        context?.let { Toast.makeText(it, R.string.error_contacting_server, Toast.LENGTH_SHORT).show() }
        callback()
    }
}
