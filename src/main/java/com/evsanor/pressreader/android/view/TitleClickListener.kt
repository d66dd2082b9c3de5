package com.evsanor.pressreader.android.view

import android.view.View
import android.widget.TableLayout

/**
 * The calendar title zooms out: days -> months -> years, and from years back to days.
 */
class TitleClickListener(
    calendarLayout: CalendarView.CalendarLayout,
    private val view: CalendarView,
    private val viewType: CalendarView.ViewType,
    layout: TableLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        CalendarView.navigate(view, viewType.getNextViewType(), 0)
    }
}
