/*
 * Draws date section headers over a RecyclerView of call entries. getItemOffsets reserves
 * headerOffset pixels above each item that the SectionCallback marks as a section start.
 * onDrawOver paints one shared header view into that gap, filling in the header text and a per-day
 * call count from the callback. The header view is inflated and measured once, on the first draw,
 * and is then reused for every section.
 */
package com.bin.calllogs.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bin.calllogs.R
import kotlin.math.max

class RecyclerSectionItemDecoration(
    private val headerOffset: Int,
    private val sticky: Boolean,
    private val sectionCallback: SectionCallback
) : RecyclerView.ItemDecoration() {
    /**
     * Created lazily in onDrawOver, and tvHeader and tvCallsPerDay are initialised only alongside
     * it.
     */
    private var headerView: View? = null
    private lateinit var tvHeader: TextView
    private lateinit var tvCallsPerDay: TextView
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (headerView == null) {
            headerView = inflateHeaderView(parent)
            tvHeader = headerView!!.findViewById(R.id.tvDateHeader)
            tvCallsPerDay = headerView!!.findViewById(R.id.tvCallsPerDay)
            fixLayoutSize(headerView!!, parent)
        }
        var previousHeader: CharSequence = ""
        for (i in 0..<parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val header = sectionCallback.getSectionHeader(position)
            tvHeader.text = header
            // A header is drawn only on the first visible child of each run that shares a header.
            // Starting from an empty previousHeader means the topmost visible child always gets
            // one unless its header is empty.
            if (previousHeader != header) {
                tvCallsPerDay.text = sectionCallback.getCallCountPerDay(tvHeader.text.toString()).toString() + " Calls"
                drawHeader(c, child, headerView!!)
                previousHeader = header
            }
        }
    }

    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        // save and restore keep this translation from affecting later drawing on the same canvas.
        c.save()
        if (sticky) {
            // Example: a child.top of 30 and a header height of 80 give −50, so non-sticky headers
            // slide off the top while sticky ones stay pinned at 0.
            c.translate(0f, max(0, child.top - headerView.height).toFloat())
        } else {
            c.translate(0f, (child.top - headerView.height).toFloat())
        }
        headerView.draw(c)
        c.restore()
    }

    private fun inflateHeaderView(parent: RecyclerView): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_section_header, parent, false)
    }

    private fun fixLayoutSize(view: View, parent: ViewGroup) {

        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.getPaddingLeft() + parent.getPaddingRight(),
            view.getLayoutParams().width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.getPaddingTop() + parent.getPaddingBottom(),
            view.getLayoutParams().height
        )

        // The width is exact to the list width minus padding, and the height is UNSPECIFIED so the
        // header takes its own height. Laying out at 0,0 leaves the position entirely to the
        // canvas translation in drawHeader.
        view.measure(childWidthSpec, childHeightSpec)

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight())
    }

    interface SectionCallback {
        fun isSection(position: Int): Boolean

        fun getSectionHeader(position: Int): CharSequence

        fun getCallCountPerDay(header: String): CharSequence
    }
}
