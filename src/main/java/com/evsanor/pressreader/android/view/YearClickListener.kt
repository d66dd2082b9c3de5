package com.evsanor.pressreader.android.view

import android.view.View
import android.widget.TableLayout
import android.widget.TableRow

/**
 * A year of the years view opens the months view of that year.
 */
class YearClickListener(
    private val year: Int,
    row: TableRow,
    years: List<Int>,
    private val view: CalendarView,
    private val viewType: CalendarView.ViewType,
    layout: TableLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        view.state.year = year
        view.state.selectedYear = year
        CalendarView.navigate(view, viewType.getPreviousViewType(), 0)
    }
}
