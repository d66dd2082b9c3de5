package com.evsanor.pressreader.android.view

import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import java.util.Calendar

/**
 * A month of the year view opens the day view of that month.
 */
class MonthClickListener(
    private val month: Int,
    row: TableRow,
    calendar: Calendar,
    private val view: CalendarView,
    private val viewType: CalendarView.ViewType,
    layout: TableLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        view.state.month = month
        CalendarView.navigate(view, viewType.getPreviousViewType(), 0)
    }
}
