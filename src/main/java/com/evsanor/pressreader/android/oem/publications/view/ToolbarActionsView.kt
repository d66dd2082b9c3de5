/*
 * Inflates the edit-mode toolbar of the library screen and keeps it in step with a
 * MyLibraryViewModel. After construction the owner calls bind, which subscribes to the selection
 * stream and wires every button to a view model call. On each selection emission the subscriber
 * redraws the count-and-size label and sets the tint and enabled state of the delete, lock and
 * unlock icons. The subscription is held in a CompositeDisposable that is disposed when the view
 * leaves the window.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.evsanor.lnc.android.R
import io.reactivex.disposables.CompositeDisposable
import app.issues.MyLibraryViewModel
import util.FileUtil

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Once disposed in onDetachedFromWindow, this container disposes anything added later at once,
     * so calling bind again would not keep a live subscription.
     */
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bind(viewModel: MyLibraryViewModel) {
        disposables.add(
            viewModel.selectedItemsSubject.subscribe {
                // Total size of the files in each selected item's directory
                var selectionSize = 0L
                for (item in it) {
                    // A missing folder or failed listing gives null, which the elvis turns into 0;
                    // entries are summed by File.length without descending into subfolders.
                    val path = item.getDirectory(true)
                    selectionSize += path?.listFiles()?.map { file -> file.length() }?.sum() ?: 0L
                }

                // Example: three items whose folders hold 2048 bytes show "3 / " plus FileUtil's
                // format of 2048, while an empty selection clears the label.
                findViewById<TextView>(R.id.selection_size).text =
                    if (it.isNotEmpty()) String.format("%d / %s", it.size, FileUtil.formatFileSize(selectionSize))
                    else ""

                // Delete and lock act on unlocked items and unlock on locked ones, so each icon is
                // enabled only if the selection has an item of that state; a mixed selection
                // enables all three.
                val hasUnlocked = it.any { item -> !item.isLocked }
                val hasLocked = it.any { item -> item.isLocked }

                val inactiveColor = ContextCompat.getColor(context, R.color.navigation_text_color_disabled)
                // Inside let, it is the TypedValue, shadowing the selection list, and data holds
                // the resolved theme colour.
                val activeColor = TypedValue().let {
                    context.theme.resolveAttribute(R.attr.colorTintPrimary, it, true)
                    it.data
                }

                findViewById<ImageView>(R.id.delete).setColorFilter(PorterDuffColorFilter(if (hasUnlocked) activeColor else inactiveColor, PorterDuff.Mode.SRC_IN))
                findViewById<ImageView>(R.id.lock).setColorFilter(PorterDuffColorFilter(if (hasUnlocked) activeColor else inactiveColor, PorterDuff.Mode.SRC_IN))

                findViewById<ImageView>(R.id.delete).isEnabled = hasUnlocked
                findViewById<ImageView>(R.id.lock).isEnabled = hasUnlocked

                findViewById<ImageView>(R.id.unlock).setColorFilter(PorterDuffColorFilter(if (hasLocked) activeColor else inactiveColor, PorterDuff.Mode.SRC_IN))
                findViewById<ImageView>(R.id.unlock).isEnabled = hasLocked

            }
        )
        // Starts hidden, and nothing in this class shows it again, so the owner decides when it
        // appears.
        visibility = GONE

        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener(CancelEditModeClickListener(viewModel))
        findViewById<View>(R.id.select_all).setOnClickListener(SelectAllClickListener(viewModel))
        findViewById<View>(R.id.unselect_all).setOnClickListener(UnselectAllClickListener(viewModel))
        findViewById<View>(R.id.lock).setOnClickListener(LockClickListener(viewModel))
        findViewById<View>(R.id.unlock).setOnClickListener(UnlockClickListener(viewModel))
        // Deletion needs confirmation: only the yes button calls viewModel.delete, after
        // dismissing the dialog.
        findViewById<View>(R.id.delete).setOnClickListener {
            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                setTitle(R.string.confirmation)
                setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                setPositiveButton(R.string.btn_yes) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.delete()
                }
                setNegativeButton(R.string.btn_no) { dialog, _ -> dialog.dismiss() }
            }.show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }
}
