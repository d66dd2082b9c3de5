/*
 * Handles a click on an enabled day cell: the previously clicked cell is unselected and restyled,
 * the clicked cell's Date tag becomes state.selectedDate, the inline title is updated, any open
 * popup is dismissed and the listener is told.
 */
package com.evsanor.pressreader.android.view

import android.text.format.DateUtils
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.evsanor.lnc.android.R
import java.util.Calendar
import java.util.Date

/**
 * Shares the CalendarView's selectedView and state, so every day cell's listener sees the same
 * previous selection.
 */
class DateClickListener(r: Int, c: Calendar, private val view: CalendarView, viewType: CalendarView.ViewType, layout: TableLayout) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val target = v as TextView
        // The previous cell returns to the today style if its date is today, otherwise to the
        // enabled style; its tag is a Date because only enabled cells get this listener.
        if (view.selectedView != null) {
            view.selectedView!!.isSelected = false
            val date = view.selectedView!!.tag as Date
            if (DateUtils.isToday(date.time)) {
                TextViewCompat.setTextAppearance(view.selectedView!!, R.style.CalendarTD_Current)
            } else {
                TextViewCompat.setTextAppearance(view.selectedView!!, R.style.CalendarTD_Enabled)
            }
        }
        view.selectedView = target
        view.state.selectedDate = target.tag as Date
        target.isSelected = true
        TextViewCompat.setTextAppearance(target, R.style.CalendarTD_Enabled)

        if (view.inline) {
            view.titleView?.text = view.dateFormat.format(target.tag as Date)
        }
        if (view.popup != null && view.popup!!.isShowing) {
            view.popup!!.dismiss()
        }
        if (view.listener != null) {
            view.listener!!.onDateSelected(target.tag as Date)
        }
    }

}
