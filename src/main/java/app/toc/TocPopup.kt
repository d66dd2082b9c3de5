/*
 * Shows an issue's table of contents in a popup window that fills the screen on phones and is
 * capped at 400 by 600 dp on tablets. The constructor wires the close button, the masthead scroll
 * effect and a section adapter whose clicks pass the section's start page to the listener and then
 * close the popup. loadIssue fills that adapter from a background load and sets the masthead date
 * and title on the main thread. Every subscription goes into one CompositeDisposable that dismiss
 * clears, so results arriving after dismissal are dropped.
 */
package app.toc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DimensionUtils
import app.article.PageSection
import app.article.ReaderPage
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import tocdata.TocCallable
import tocdata.TocSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TocPopup(context: Context, val listener: OnSectionClickListener) : PopupWindow(context) {
    interface OnSectionClickListener {
        fun onSectionClick(page: ReaderPage)
    }

    val disposables = CompositeDisposable()

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)
        setContentView(contentView)

        val screen = DimensionUtils.getScreenSize(context)

        setWidth(
            if (DimensionUtils.isTablet()) {
                // If 400 dp is wider than the screen, the screen width is used instead; for
                // example, a 1,200 px request on a 1,000 px screen yields 1,000.
                DimensionUtils.dpToPx(400).takeIf { it <= screen.x } ?: screen.x
            } else ViewGroup.LayoutParams.MATCH_PARENT
        )
        setHeight(
            if (DimensionUtils.isTablet()) {
                DimensionUtils.dpToPx(600).takeIf { it <= screen.y } ?: screen.y
            } else ViewGroup.LayoutParams.MATCH_PARENT
        )
        isFocusable = true
        setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        contentView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)
        val mastHead = contentView.findViewById<View>(R.id.mast_head_container)
        recyclerView.addOnScrollListener(MastHeadScrollListener(mastHead))

        recyclerView.adapter = TocAdapter(object : TocAdapter.SectionClickListener {
            override fun onSectionClick(section: PageSection) {
                // The listener runs before dismiss, and dismiss also clears any pending loads.
                listener.onSectionClick(section.startPage)
                dismiss()
            }
        })
    }

    fun loadIssue(source: TocSource) {
        val sectionsObserver = ConsumerSingleObserver<List<PageSection>>(
            Consumer { sections ->
                contentView.findViewById<RecyclerView>(R.id.recycler).apply {
                    (adapter as TocAdapter).let {
                        it.sections = sections
                        it.notifyDataSetChanged()
                    }
                }
            },
            Consumer { error -> Log.e("TocPopup", "Failed to load table of contents", error) }
        )
        // TocCallable runs on the io scheduler and the sections arrive on the main thread, where
        // the views may be touched; a failure is only logged and leaves the list unchanged.
        SingleFromCallable(TocCallable(source))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sectionsObserver)
        disposables.add(sectionsObserver)

        val dateObserver = ConsumerSingleObserver<Date>(
            Consumer { date ->
                contentView.findViewById<TextView>(R.id.mast_head_date)
                    ?.also { textView ->
                        val format = contentView.context.getString(R.string.date_format_1)
                        textView.text = SimpleDateFormat(format, Locale.getDefault()).format(date)
                    }
            },
            Functions.ON_ERROR_MISSING
        )
        // The date is already known, so Single.just only posts the masthead update to the main
        // thread.
        Single.just(source.issue.issueDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(dateObserver)
        disposables.add(dateObserver)

        val titleObserver = ConsumerSingleObserver<LibraryItem>(
            Consumer { lib ->
                contentView.findViewById<TextView>(R.id.mast_head_text).run {
                    // When the title arrives, the text masthead is shown and the logo is hidden.
                    text = lib.title
                    visibility = View.VISIBLE
                }
                contentView.findViewById<ImageView>(R.id.mast_head_logo)
                    .visibility = View.GONE
            },
            Functions.ON_ERROR_MISSING
        )
        Single.just(source.issue)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(titleObserver)
        disposables.add(titleObserver)
    }

    override fun dismiss() {
        super.dismiss()
        // clear disposes pending observers but leaves the container usable, so loadIssue can
        // subscribe again later.
        disposables.clear()
    }

    override fun showAsDropDown(anchor: View) {
        // The anchor's position is not used: the popup sits at the window's top end, 8 dp in from
        // the edge, and 96 dp down on tablets.
        showAtLocation(anchor, Gravity.TOP or Gravity.END,
            DimensionUtils.dpToPx(8),
            if (DimensionUtils.isTablet()) DimensionUtils.dpToPx(96) else 0
        )
    }

    // Slides the masthead up and shrinks it slightly as the list scrolls.
    class MastHeadScrollListener(val mastHead: View) : RecyclerView.OnScrollListener() {
        val maxOffset: Int
        var scrolledDistance = 0

        init {
            val params = mastHead.layoutParams as ViewGroup.MarginLayoutParams
            maxOffset = params.topMargin - DimensionUtils.dpToPx(8)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDistance += dy
            // scrolledDistance sums every dy, and the cap keeps fraction at most 1; with maxOffset
            // 100 and 50 px scrolled, the masthead rises 50 px and scales to 0.9, and at the cap
            // it rises 100 px and scales to 0.8.
            val value = minOf(scrolledDistance, maxOffset).toFloat()
            val fraction = value / maxOffset

            mastHead.translationY = -maxOffset * fraction
            val trScale = 1 - fraction / 5f
            mastHead.scaleX = trScale
            mastHead.scaleY = trScale
        }
    }

    /** A section listener named by what it does with the page (the text view feed's issue popup). */
    interface Listener : OnSectionClickListener {
        fun showPage(page: ReaderPage)

        /**
         * Implementers only provide showPage; section clicks reach it through this default.
         */
        override fun onSectionClick(page: ReaderPage) = showPage(page)
    }
}
