/*
 * Date picker that lets the user choose among dates that have issues, shown either directly or, in
 * inline mode, as a title row that opens the calendar in a popup. setData groups the IssueDateInfo
 * list into state.issuesByDate by year and month and splits the sorted years into groups of
 * twelve. populate then fills a TableLayout with a day, month or year grid from that state,
 * enabling only cells backed by data. The prev/next buttons call navigate, which moves state.year,
 * state.month or the group index, fills the ViewSwitcher's hidden table and slides to it, so the
 * two tables alternate. Day clicks go through DateClickListener, which records state.selectedDate
 * and reports it to listener.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import app.nav.ViewNavigator.ContextHelper
import app.analytics.DimensionUtils
import app.list.ScrollAwarePopupWindow
import views.ViewUtils
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

/**
 * Reads its inline flag from the first attribute of the CalendarView styleable; when not inline
 * the calendar is built at once, when inline it is built only when the title is first clicked.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Callback for day clicks; isSelectable also decides whether navigating shows the progress
     * view in place of the header text (see resetHeader).
     */
    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
        fun isSelectable(): Boolean
    }

    /**
     * Holds the header, buttons and switcher; stays null in inline mode until the title is
     * clicked, so most uses check it or create it first.
     */
    var calendarLayout: CalendarLayout? = null

    var listener: CalendarView.OnDateSelectedListener? = null
    /**
     * Day cell the user clicked last; DateClickListener resets its look on the next click, and
     * refresh clears it because repopulating replaces the cells.
     */
    var selectedView: TextView? = null
    /**
     * Replaced each time the inline title opens the calendar; DateClickListener dismisses it once
     * a date is picked.
     */
    var popup: PopupWindow? = null

    var inline = false
        private set

    val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    val fullDateFormat = SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    /**
     * Format used for the inline title text; setFullDate swaps it between the full date and
     * month-plus-year formats.
     */
    var dateFormat = fullDateFormat
    val state = CalendarState()

    var titleView: TextView? = null
    var subTitleView: TextView? = null
    var inlineLayout: RelativeLayout? = null
    var iconView: ImageView? = null

    init {
        contentDescription = getResources().getString(R.string.calendar_desc)
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        try {
            // Index 0 is the first attribute declared in the CalendarView styleable; recycle in
            // finally returns the TypedArray even if reading fails.
            inline = a.getBoolean(0, false)
        } finally {
            a.recycle()
        }

        if (inline) {
            LayoutInflater.from(getContext()).inflate(R.layout.pr_calendar_inline, this, true)
            findViewById<View>(R.id.top_border)
            titleView = findViewById(R.id.calendarText)
            subTitleView = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            val arrowIcon = findViewById<ImageView>(R.id.arrowIcon)
            iconView = findViewById(R.id.textIcon)
        } else {
            // Non-inline views show the calendar directly, populated with the day grid for the
            // current month.
            this.addView(createCalendarLayout())
        }
    }

    /**
     * Returns weekday labels indexed like DateFormatSymbols.weekdays, so a Calendar.DAY_OF_WEEK
     * value (1 for Sunday) picks the label and index 0 stays empty. For each day the narrow name
     * from the "EEEEE" pattern is used when it is shorter than the short symbol, otherwise the
     * short symbol, both upper-cased; in English a narrow "M" wins over "Mon".
     */
    private fun getWeekDays(): Array<String> {
        val symbols = DateFormatSymbols(Locale.getDefault())
        val today = System.currentTimeMillis()
        val shortFormat = SimpleDateFormat("EEEEE", Locale.getDefault())
        val longFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val shortMap = Hashtable<String, String>()
        val shortNames = symbols.shortWeekdays
        val longNames = symbols.weekdays
        // Formats today plus i days, so the offsets cover all seven weekdays, keyed by long name
        // so each narrow form can be matched to the symbol table below.
        for (i in longNames.indices) {
            val date = Date(today + ((i * 24).toLong() * 3600 * 1000))
            val longName = longFormat.format(date)
            val shortName = shortFormat.format(date)
            shortMap[longName] = shortName.uppercase(Locale.getDefault())
        }
        for (i in longNames.indices) {
            val name = longNames[i]
            // Skips the empty slot at index 0.
            if (TextUtils.isEmpty(name)) continue
            if (shortMap.containsKey(name) && (shortMap[name])!!.length < shortNames[i].length)
                longNames[i] = shortMap[name].toString()
            else
                longNames[i] = shortNames[i].uppercase(Locale.getDefault())
        }
        return longNames
    }

    /**
     * Builds one square cell of the four-column month and year grids. The side is the root view's
     * width minus 32dp split four ways, e.g. a 1000px root at 2px per dp gives (1000 - 64) / 4 =
     * 234px; while calendarLayout is null rootWidth stays 0.
     */
    fun createCell(text: String, selected: Boolean, enabled: Boolean, listener: View.OnClickListener): TextView {
        val td = TextView(getContext())
        td.setBackgroundResource(R.drawable.calendar_date_big_bg)
        td.isSelected = selected
        td.setEnabled(enabled)
        td.setGravity(Gravity.CENTER)
        var rootWidth = 0
        val root = calendarLayout?.calendarRootView
        if (calendarLayout != null && root != null) rootWidth = root.getWidth()
        val dateWidth = (rootWidth - DimensionUtils.dpToPx(32)) / 4
        td.setWidth(dateWidth)
        td.setHeight(dateWidth)
        TextViewCompat.setTextAppearance(td, R.style.CalendarTD)
        td.setText(text)
        td.setOnClickListener(listener)
        return td
    }

    /**
     * Creates a fresh CalendarLayout, replacing any earlier one, and fills its visible table with
     * the day grid of state.year and state.month.
     */
    fun createCalendarLayout(): CalendarLayout {
        calendarLayout = CalendarLayout(getContext())
        populate(calendarLayout!!.switcher.currentView as TableLayout, CalendarView.ViewType.DAY)
        return calendarLayout!!
    }

    /**
     * Swaps the header text for the progress view while the listener reports it can be selected;
     * refresh swaps them back.
     */
    fun resetHeader() {
        val listener = this.listener
        if (listener != null && listener.isSelectable()) {
            calendarLayout?.progressView?.setVisibility(View.VISIBLE)
            calendarLayout?.monthText?.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the given table for viewType from state and records viewType in state, so later
     * refresh calls and button clicks reuse it. While calendarLayout is null it only records the
     * type.
     */
    fun populate(layout: TableLayout, viewType: CalendarView.ViewType) {
        state.viewType = viewType
        val calendarLayout = calendarLayout
        if (calendarLayout != null) {
            val calendar = Calendar.getInstance()
            // First day of the displayed month at local midnight; day cells match issues by exact
            // millisecond time, so an issue enables a cell only if its date falls at that
            // midnight.
            calendar.set(state.year, state.month, 1, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // INVISIBLE rather than GONE keeps the header from shifting when a button hides.
            if (state.canMoveBack(viewType))
                calendarLayout.prevButton.visibility = View.VISIBLE
            else
                calendarLayout.prevButton.visibility = View.INVISIBLE
            if (state.canMoveForward(viewType))
                calendarLayout.nextButton.visibility = View.VISIBLE
            else
                calendarLayout.nextButton.visibility = View.INVISIBLE
            // The next button passes -1 and the previous button 1, the sign convention navigate
            // uses for forward and back.
            calendarLayout.nextButton.setOnClickListener { navigate(this, viewType, -1) }
            calendarLayout.prevButton.setOnClickListener { navigate(this, viewType, 1) }
            layout.removeAllViews()
            calendarLayout.monthText.setOnClickListener(
                TitleClickListener(
                    calendarLayout,
                    this,
                    viewType,
                    layout
                )
            )
            when (viewType) {
                CalendarView.ViewType.DAY -> {
                    calendarLayout.monthText.text = monthYearFormat.format(calendar.time)
                    val row = TableRow(getContext())
                    // The header row starts at the locale's first weekday and wraps from Saturday
                    // (7) back to Sunday (1), skipping the empty index 0.
                    var i = calendar.getFirstDayOfWeek()
                    for (j in 0..6) {
                        val td = TextView(row.context)
                        td.setText(getWeekDays()[i])
                        td.gravity = Gravity.CENTER_HORIZONTAL
                        TextViewCompat.setTextAppearance(td, R.style.CalendarTD_WeekDay)
                        td.setFocusable(true)
                        row.addView(td)
                        i++
                        if (i >= getWeekDays().size) i = 1
                    }
                    layout.addView(row)

                    // Moves the calendar back to the first cell of the grid, the first weekday on
                    // or before the 1st. With Monday first (2) and the 1st on a Sunday (1), start
                    // becomes -5 and the calendar moves back 6 days; with Sunday first (1) and the
                    // 1st on a Wednesday (4), it moves back 3.
                    var start = calendar.getFirstDayOfWeek()
                    val end = calendar.get(Calendar.DAY_OF_WEEK)
                    if (start > end) {
                        start -= 7
                    }

                    calendar.add(Calendar.DAY_OF_MONTH, start - end)

                    // Six rows of seven cover any month; the sixth row is hidden when it starts
                    // after the month has ended.
                    for (j in 0..5) {
                        val row = TableRow(getContext())
                        row.visibility =
                            if (j == 5 && calendar[Calendar.MONTH] != state.month) View.GONE else View.VISIBLE
                        row.setPadding(0, DimensionUtils.dpToPx(2), 0, 0)
                        for (i in 0..6) {
                            val listener = DateClickListener(j, calendar, this, viewType, layout)
                            val td = TextView(getContext())

                            val dates = state.issuesByDate[state.year]?.get(state.month)

                            td.setBackgroundResource(R.drawable.calendar_date_bg)
                            td.gravity = Gravity.CENTER
                            // Seven square cells share the layout width less 16dp, e.g. 720px at
                            // 2px per dp gives (720 - 32) / 7 = 98px.
                            val dateWidth = (calendarLayout!!.width - DimensionUtils.dpToPx(16)) / 7
                            td.width = dateWidth
                            td.height = dateWidth
                            td.isSelected = false
                            td.visibility = View.VISIBLE
                            val day = String.format("%d", calendar.get(Calendar.DATE))
                            td.text = day
                            TextViewCompat.setTextAppearance(td, R.style.CalendarTD)
                            // Cells start disabled with no tag; only days of the displayed month
                            // with an issue get a tag, a click listener and the enabled style, and
                            // DateClickListener relies on that tag being a Date.
                            td.isEnabled = false

                            if (calendar[Calendar.MONTH] == state.month && !dates.isNullOrEmpty()) {
                                val issue = dates.firstOrNull { it.date.time == calendar.time.time }
                                if (issue != null) {
                                    td.tag = calendar.time
                                    td.setOnClickListener(listener)
                                    td.isEnabled = true
                                    TextViewCompat.setTextAppearance(td, R.style.CalendarTD_Enabled)

                                    // The selected date wins over today: a selected today cell is
                                    // marked selected and keeps the enabled text colour, while an
                                    // unselected today gets the green colour.
                                    when {
                                        calendar.time.time == state.selectedDate?.time -> {
                                            td.isSelected = true
                                        }
                                        state.isToday(calendar.get(Calendar.DATE)) -> {
                                            td.setTextColor(
                                                ContextCompat.getColor(
                                                    td.getContext(), R.color.pressreader_main_green
                                                )
                                            )
                                        }
                                        else -> Unit
                                    }
                                }
                            }

                            row.addView(td)
                            // Advances the shared calendar one day per cell, so the rows walk the
                            // 42 days of the grid.
                            calendar.add(Calendar.DATE, 1)
                        }
                        layout.addView(row)
                    }
                }
                CalendarView.ViewType.MONTH -> {
                    calendarLayout.monthText.text = state.year.toString()

                    val t = Calendar.getInstance()
                    // keeps later days of the month from rolling the month over when it is changed
                    t.set(Calendar.DAY_OF_MONTH, 1)
                    // Twelve months in rows of four; each cell is labelled with the short month
                    // name formatted from t.
                    val months = (0..11).toList()
                    for (monthChunk in months.chunked(4)) {
                        val row = TableRow(getContext())
                        for (monthChunkIndex in monthChunk.indices) {
                            val monthNumber = monthChunk[monthChunkIndex]

                            t.set(Calendar.MONTH, monthNumber)
                            val date = monthFormat.format(t.getTime())

                            // getSelectedCalendar returns the same state calendar each time, so
                            // both locals hold the selected date. A month is marked when
                            // state.year and the month match the selected date; with no selected
                            // date, the current month of the current year is marked instead.
                            val selectedDate = state.let {
                                val selectedDate = it.getSelectedCalendar()
                                val currentDate = it.getSelectedCalendar()

                                //returning true if dates are equal
                                if (selectedDate != null && it.year == selectedDate.get(Calendar.YEAR) &&
                                    currentDate != null && monthNumber == currentDate.get(Calendar.MONTH)
                                ) true
                                else run {
                                    val temp = Calendar.getInstance()
                                    it.year == temp.get(Calendar.YEAR) &&
                                            monthNumber == temp.get(Calendar.MONTH) &&
                                            it.selectedDate == null
                                }
                            }

                            // A month cell is enabled only when issuesByDate has that month under
                            // state.year.
                            val issues = state.issuesByDate[state.year]
                            row.addView(
                                createCell(
                                    date,
                                    selectedDate,
                                    issues?.containsKey(monthNumber) ?: false,
                                    MonthClickListener(monthNumber, row, t, this, viewType, layout)
                                )
                            )
                        }
                        layout.addView(row)
                    }
                }
                CalendarView.ViewType.YEAR -> {
                    // The title shows the first and last year of the current group, which holds up
                    // to twelve years with issues that need not be consecutive.
                    val groupedYears = state.currentGroup()
                    calendarLayout.monthText.text = String.format(
                        context.getString(R.string.calendar_year_chunk_title),
                        groupedYears.first(),
                        groupedYears.last()
                    )

                    for (yearChunk in groupedYears.chunked(4)) {
                        val row = TableRow(getContext())
                        for (yearChunkIndex in yearChunk.indices) {
                            val yearNumber = yearChunk[yearChunkIndex]
                            val step = yearNumber.toString()

                            // Both the selected date's year and the current year are marked.
                            val selectedDate = state.let {
                                val selectedDate = it.getSelectedCalendar()
                                (selectedDate != null && yearNumber == selectedDate.get(Calendar.YEAR)) ||
                                        yearNumber == Calendar.getInstance().get(Calendar.YEAR)
                            }

                            row.addView(
                                createCell(
                                    step,
                                    selectedDate,
                                    true,
                                    YearClickListener(yearNumber, row, yearChunk, this, viewType, layout)
                                )
                            )
                        }
                        // Pads a short last row with blank disabled cells so it keeps four
                        // columns, e.g. a group of 10 years ends with a row of 2 years and 2
                        // blanks.
                        for (i in 0 until (4 - yearChunk.size)) {
                            row.addView(
                                createCell(
                                    "",
                                    false,
                                    false,
                                    EmptyCellClickListener
                                )
                            )
                        }

                        layout.addView(row)
                    }
                }
            }
        }
    }

    /**
     * Re-applies state to the widgets: the inline title and icon follow the selected date and
     * multipleIssues, the progress view is hidden, and the current view type is repopulated, which
     * also replaces the header text set here.
     */
    fun refresh() {
        selectedView = null

        if (inline) {
            state.selectedDate?.let {
                titleView?.text = dateFormat.format(it)
                titleView?.isEnabled = state.multipleIssues
                iconView?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        if (state.multipleIssues) R.color.white else R.color.calendar_view_icon_disabled
                    ), android.graphics.PorterDuff.Mode.SRC_IN
                )
            }

        }

        val calendarLayout = calendarLayout
        if (calendarLayout != null) {
            calendarLayout.progressView.setVisibility(View.GONE)
            calendarLayout.monthText.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.MONTH, state.month)
            calendarLayout.monthText.text = monthYearFormat.format(calendar.time)
            state.viewType?.let {
                populate(calendarLayout.switcher.currentView as TableLayout, it)
            }
        }

    }

    /**
     * Loads issue dates. The inline title and click handling depend only on the count: with more
     * than one info, clicking opens the calendar in a popup; with at most one, the view is
     * disabled. A non-null list replaces selectedDate and multipleIssues, and a non-empty one
     * rebuilds the year and month index.
     */
    fun setData(date: Date?, issueDateInfos: List<IssueDateInfo>?, subTitle: String?, clear: Boolean) {
        val multipleIssues = (issueDateInfos?.size ?: 0) > 1
        titleView?.isEnabled = multipleIssues
        iconView?.setColorFilter(
            ContextCompat.getColor(
                context,
                if (multipleIssues) R.color.white else R.color.calendar_view_icon_disabled
            ), android.graphics.PorterDuff.Mode.SRC_IN
        )

        if (inlineLayout != null) {
            // Each call replaces the click listener; the popup and its placement are worked out
            // anew on every click.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (multipleIssues) {
                        popup = ScrollAwarePopupWindow(context)
                        val r = Rect()
                        (popup as ScrollAwarePopupWindow).background.getPadding(r)

                        //override popup width
                        val maxDesiredPopupWidth = 8 * DimensionUtils.dpToPx(44);
                        // The width is the title plus the popup background's side padding, but at
                        // least 8 × 44dp, which is 352dp.
                        var desiredWidth = titleView!!.width + r.left + r.right
                        if (desiredWidth < maxDesiredPopupWidth) {
                            desiredWidth = maxDesiredPopupWidth
                        }
                        var popupWidth = (DimensionUtils.getScreenSize(this@CalendarView.context).x * 0.5).toInt()
                        // only tablets cap the popup at half of the screen width
                        if (!DimensionUtils.isTablet() || desiredWidth <= popupWidth) {
                            popupWidth = desiredWidth
                        }
                        (popup as ScrollAwarePopupWindow).width = popupWidth

                        val gd = ColorDrawable(Color.TRANSPARENT)
                        (popup as ScrollAwarePopupWindow).setBackgroundDrawable(gd)
                        (popup as ScrollAwarePopupWindow).height = WindowManager.LayoutParams.WRAP_CONTENT
                        // A view can have only one parent, so a layout still attached from an
                        // earlier popup is detached before it becomes content of the new one.
                        if (calendarLayout == null)
                            createCalendarLayout()
                        else if (calendarLayout!!.parent != null)
                            (calendarLayout!!.parent as? ViewGroup)?.removeView(calendarLayout)
                        (popup as ScrollAwarePopupWindow).contentView = calendarLayout
                        (popup as ScrollAwarePopupWindow).isOutsideTouchable = true
                        (popup as ScrollAwarePopupWindow).isTouchable = true
                        (popup as ScrollAwarePopupWindow).isFocusable = true

                        // Measured without limits so its full height is known before choosing
                        // where to show it.
                        calendarLayout!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        // Without an Activity the popup is configured but not shown.
                        var activity: Activity? = ContextHelper.findActivityIn(context)
                        if (activity != null) {
                            if (DimensionUtils.isTablet()) {
                                @SuppressLint("DrawAllocation")
                                val textViewRect = Rect()
                                ViewUtils.getLocationRect(
                                    titleView,
                                    textViewRect,
                                    Rect(
                                        0,
                                        0,
                                        activity.window.decorView.width,
                                        activity.window.decorView.height
                                    )
                                )
                                // On tablets the popup opens over the title when there is room
                                // above: a y offset of minus the calendar height puts the popup's
                                // bottom at the title's bottom. Otherwise it opens downward with
                                // its content top aligned to the title's top. The -r.left offset
                                // lines the content up with the title's left edge despite the
                                // background padding.
                                if (textViewRect.bottom - calendarLayout!!.measuredHeight >= 0)
                                    (popup as ScrollAwarePopupWindow).showAsDropDown(
                                        titleView,
                                        -r.left,
                                        -calendarLayout!!.measuredHeight
                                    )
                                else
                                    (popup as ScrollAwarePopupWindow).showAsDropDown(
                                        titleView,
                                        -r.left,
                                        -(titleView!!.measuredHeight + r.top)
                                    )
                            } else {
                                (popup as ScrollAwarePopupWindow).showAtLocation(
                                    activity.window.decorView,
                                    Gravity.CENTER, 0, 0
                                )
                            }
                        }

                        this@CalendarView.post {
                            val location = IntArray(2)
                            getLocationOnScreen(location)
                        }
                    }
                }
            })
            // The whole view is clickable only when there is more than one issue to choose from.
            this.isClickable = multipleIssues
            this.isEnabled = multipleIssues
        }
        // A null or empty subtitle leaves the previous one in place.
        if (subTitle != null && subTitle.length > 0) {
            subTitleView?.text = subTitle
        }

        if (issueDateInfos != null) {
            state.selectedDate = date
            state.multipleIssues = issueDateInfos.size > 1
            if (issueDateInfos.isNotEmpty()) {
                // The displayed year and month move only on the first load or when clear is set
                // with a date, so later calls with clear false keep the page the user browsed to.
                // Without a date the first info's date is used.
                if (state.issuesByDate.isEmpty() || (date != null && clear)) {
                    val cal = state.getCalendar()
                    cal.time = date ?: issueDateInfos.first().date
                    state.year = cal[Calendar.YEAR]
                    state.month = cal[Calendar.MONTH]
                }

                // Rebuilt from scratch as year, then 0-based month, then infos in input order; an
                // empty list skips this and keeps the previous index.
                state.issuesByDate = mutableMapOf()

                // Collects each distinct year once, when it is first seen.
                val years = mutableListOf<Int>()

                issueDateInfos.forEach {
                    val cal = state.getCalendar()
                    cal.time = it.date
                    val year = cal[Calendar.YEAR]
                    val month = cal[Calendar.MONTH]

                    if (state.issuesByDate[year] == null) {
                        state.issuesByDate[year] = mutableMapOf(month to mutableListOf(it))
                        years.add(year)
                    } else if (state.issuesByDate[year]!![month] == null) {
                        state.issuesByDate[year]!![month] = mutableListOf(it)
                    } else {
                        state.issuesByDate[year]!![month]!!.add(it)
                    }
                }

                years.sort()

                // The sorted years are split into groups of twelve, e.g. 16 distinct years give
                // groups of 12 and 4; the year view pages through these groups.
                state.monthGroups = years.chunked(12)

                // Points index at the group containing state.year; if no group contains it, index
                // keeps its old value.
                for (i in state.monthGroups.indices) {
                    if (state.year in state.monthGroups[i]) {
                        state.index = i
                        break
                    }
                }
            }
        }
    }

    fun setFullDate(full: Boolean) {
        dateFormat = if (full) fullDateFormat else monthYearFormat
    }

    /**
     * Inflates pr_calendar_view into itself and keeps its header, progress view, buttons and the
     * ViewSwitcher whose two tables populate alternates between.
     */
    class CalendarLayout(context: Context) : LinearLayout(context) {
        val calendarRootView: View
        val progressView: View
        val prevButton: View
        val nextButton: View
        val switcher: ViewSwitcher
        val monthText: TextView

        init {
            LayoutInflater.from(getContext()).inflate(R.layout.pr_calendar_view, this)
            calendarRootView = findViewById<View>(R.id.calendar_root_view)
            progressView = findViewById<View>(R.id.initial_progress)
            prevButton = findViewById<View>(R.id.order_but_prev)
            nextButton = findViewById<View>(R.id.order_but_next)
            switcher = findViewById<View>(R.id.order_calendar_switcher) as ViewSwitcher
            monthText = findViewById<View>(R.id.order_month) as TextView
        }
    }

    companion object {
        const val ZERO = 0

        /**
         * Steps the calendar one page: i > 0 goes back, i < 0 forward, and 0 only resets the
         * header. Each direction first checks canMoveBack or canMoveForward, which also keeps
         * previousValue and nextValue from stepping past the first or last group. The switcher's
         * hidden table is then filled and shown, sliding right going back and left going forward.
         */
        fun navigate(view: CalendarView, viewType: CalendarView.ViewType, i: Int) {
            view.resetHeader()
            val layout = view.calendarLayout
            if (layout != null) {
                val c = view.context
                when {
                    i == 0 -> Unit
                    i > 0 -> {
                        if (!view.state.canMoveBack(viewType))
                            return

                        with(view.state) {
                            when (viewType) {
                                CalendarView.ViewType.DAY -> {
                                    // Going back from January (0) moves to the previous year with
                                    // issues and to December (11); years without issues are
                                    // skipped.
                                    month.let {
                                        if (it == 0) {
                                            previousValue()
                                            month = 11
                                        } else month--
                                    }
                                }
                                CalendarView.ViewType.MONTH -> {
                                    previousValue()
                                }
                                CalendarView.ViewType.YEAR -> {
                                    // In the year view a page is a whole group; selectEdge then
                                    // lands on the last year of the earlier group.
                                    index--
                                    selectEdge(true)
                                }
                            }
                        }

                        layout.switcher.setInAnimation(c, R.anim.slide_right_in)
                        layout.switcher.setOutAnimation(c, R.anim.slide_right_out)
                    }
                    else -> {
                        if (!view.state.canMoveForward(viewType))
                            return

                        with(view.state) {
                            when (viewType) {
                                CalendarView.ViewType.DAY -> {
                                    // Going forward from December (11) moves to the next year with
                                    // issues and to January (0).
                                    month.let {
                                        if (it == 11) {
                                            nextValue()
                                            month = 0
                                        } else month++
                                    }
                                }
                                CalendarView.ViewType.MONTH -> {
                                    nextValue()
                                }
                                CalendarView.ViewType.YEAR -> {
                                    // selectEdge then lands on the first year of the later group.
                                    index++
                                    selectEdge(false)
                                }
                            }
                        }

                        layout.switcher.setInAnimation(c, R.anim.slide_left_in)
                        layout.switcher.setOutAnimation(c, R.anim.slide_left_out)
                    }
                }

                // populate fills the hidden child before showNext makes it visible, so the
                // outgoing table keeps its content during the animation.
                layout.switcher.nextView.let { view.populate(it as TableLayout, viewType) }
                layout.switcher.showNext()
            }
        }

    }

    /**
     * Paging and data state shared by populate, navigate and the click listeners; year and month
     * are what is displayed, selectedDate is what was picked.
     */
    inner class CalendarState {
        var selectedDate: Date? = null
        var multipleIssues: Boolean = false

        /**
         * One Calendar handed out by getCalendar and reset to selectedDate by getSelectedCalendar,
         * so a reference taken from either changes after the other is called.
         */
        private val calendar = Calendar.getInstance()

        var year = calendar[Calendar.YEAR]
        var month = calendar[Calendar.MONTH]
        var selectedYear = calendar[Calendar.YEAR]

        var viewType = CalendarView.ViewType.DAY

        /**
         * Issues by year, then by 0-based month; filled by setData.
         */
        var issuesByDate = mutableMapOf<Int, MutableMap<Int, MutableList<IssueDateInfo>>>()

        /**
         * Sorted years with issues in groups of twelve, with index selecting the current group;
         * before setData it holds only the current year.
         */
        var monthGroups: List<List<Int>> = mutableListOf(
            mutableListOf(year)
        )

        var index = 0

        /**
         * Moves year to the previous year with issues: within the group the one before it, or from
         * the group's first year the last year of the previous group, decrementing index. year
         * must be in the current group. E.g. groups [[2001..2012],[2014]] at index 1 with year
         * 2014 give year 2012 and index 0.
         */
        fun previousValue(): Int = with(currentGroup()) {
            if (first() == year) {
                year = monthGroups[--index].last()
            } else {
                year = get(indexOf(year) - 1)
            }
            year
        }

        /**
         * Mirrors previousValue: the next year in the group, or from its last year the first year
         * of the next group with index incremented.
         */
        fun nextValue(): Int = with(currentGroup()) {
            if (last() == year) {
                year = monthGroups[++index].first()
            } else {
                year = get(indexOf(year) + 1)
            }
            year
        }

        /**
         * Puts year and selectedYear on the current group's last year when moving back, or on its
         * first year when moving forward.
         */
        fun selectEdge(isBack: Boolean) {
            selectedYear =
                if (isBack)
                    currentGroup().last().also { year = it }
                else currentGroup().first().also { year = it }
        }

        fun currentGroup() = monthGroups[index]

        /**
         * True when the given day of state.year and state.month is today.
         */
        fun isToday(date: Int): Boolean {
            val cal = Calendar.getInstance()
            return year == cal.get(Calendar.YEAR) && month == cal.get(Calendar.MONTH) && date == cal.get(Calendar.DATE)
        }

        fun getCalendar(): Calendar = calendar
        /**
         * Null when nothing is selected; otherwise the shared calendar set to selectedDate.
         */
        fun getSelectedCalendar(): Calendar? {
            return if (selectedDate == null) null
            else {
                calendar.apply {
                    time = selectedDate
                }
            }

        }

        /**
         * Day view: always true while a later year with issues exists; on the last year only while
         * month is before the latest month with issues, or before December when that year has
         * none. So if that latest month is 5 (June), paging stops at June. Month view: true unless
         * on the last year overall. Year view: true unless on the last group.
         */
        fun canMoveForward(viewType: CalendarView.ViewType): Boolean {
            when (viewType) {
                CalendarView.ViewType.DAY -> {
                    if (!hasNextGroup()) {
                        val givenMonth = month
                        val latestCertainMonth = issuesByDate[year]?.keys?.maxOrNull()

                        return givenMonth < (latestCertainMonth ?: 11)
                    } else {
                        return true
                    }
                }
                CalendarView.ViewType.MONTH -> {
                    return hasNextGroup()
                }
                CalendarView.ViewType.YEAR -> {
                    if (index == monthGroups.size - 1) {
                        return false
                    }
                }
            }

            return true
        }

        /**
         * False only on the last group's last year, so it means any later year exists, not only a
         * later group.
         */
        fun hasNextGroup(): Boolean {
            return index != monthGroups.size - 1 || currentGroup().last() != year
        }

        /**
         * Mirrors canMoveForward toward the first group and its first year; the year view only
         * needs index above 0.
         */
        fun canMoveBack(viewType: CalendarView.ViewType): Boolean {
            when (viewType) {
                CalendarView.ViewType.DAY -> {
                    if (!hasPreviousGroup()) {
                        val givenMonth = month
                        val previousCertainMonth = issuesByDate[year]?.keys?.minOrNull()
                        // in the first year only the earliest month with issues stops moving back
                        return givenMonth > (previousCertainMonth ?: 0)
                    } else {
                        return true
                    }
                }
                CalendarView.ViewType.MONTH -> {
                    return hasPreviousGroup()
                }
                CalendarView.ViewType.YEAR -> {
                    return index != 0
                }
            }

            return true
        }

        /**
         * False only on the first group's first year.
         */
        fun hasPreviousGroup(): Boolean {
            return index != 0 || currentGroup().first() != year
        }

    }

    /**
     * Calendar levels: DAY shows a month of days, MONTH the months of a year, YEAR a group of
     * years; id orders them.
     */
    enum class ViewType(val id: Int) {
        DAY(0),
        MONTH(1),
        YEAR(2);

        /**
         * Cycles DAY, MONTH, YEAR and back to DAY.
         */
        fun getNextViewType(): ViewType {
            if (id != YEAR.id) {
                return ViewType.values().first { it.id == id + 1 }
            }
            return DAY
        }

        /**
         * Returns the level whose id is one lower; only MONTH and YEAR have one, and on DAY first
         * finds no match and throws NoSuchElementException.
         */
        fun getPreviousViewType(): ViewType {
            return ViewType.values().first { it.id == id - 1 }
        }
    }

}
