/*
 * A horizontal RecyclerView meant for DataSourceListAdapter that scrolls entries into view, damps
 * flings and accepts only single-pointer touches. Its own LinearLayoutManager forwards layout
 * completion to a callback, which scrollItemToVisibleArea uses to retry when nothing is laid out
 * yet. Smooth scrolls use either a fixed-duration scroller or one that also centres the target.
 * The adapter starts and ends as an EmptyAdapter, and a styled attribute switches item animation
 * on. On Android Q and later, the left and right gesture-inset strips are excluded from system
 * gestures.
 */
package ly.img.android.pesdk.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.MainThread
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.min

import ly.img.android.pesdk.backend.views.abstracts.ImgLyUiRecyclerView
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.adapter.EmptyAdapter
import ly.img.android.pesdk.ui.animators.LeftToRightAnimator

/**
 * Horizontally scrolling RecyclerView for [DataSourceListAdapter] items.
 */
open class HorizontalListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImgLyUiRecyclerView(context, attrs, defStyleAttr) {
    interface OnComplete {
        fun onLayoutCompleted(state: RecyclerView.State?)
    }

    /**
     * Calls onComplete after every completed layout pass; the callback stays set until someone
     * clears it.
     */
    inner class LinearLayoutManager : androidx.recyclerview.widget.LinearLayoutManager {

        var onComplete: OnComplete? = null

        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            onComplete?.onLayoutCompleted(state)
        }

        constructor(context: Context?) : super(context)
        constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Two reusable rectangles for the left and right edge strips, refilled on every layout.
     */
    private val exclusionRects = listOf(Rect(), Rect())

    @Deprecated("Use HorizontalListView only with DataSourceListAdapter.")
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) = super.setAdapter(adapter)

    open fun setAdapter(adapter: DataSourceListAdapter?) = super.setAdapter(adapter)
    /**
     * Lets a DataSourceListAdapter unwrap the holder; with any other adapter the holder comes back
     * unchanged.
     */
    open fun unwrapViewHolder(viewHolder: RecyclerView.ViewHolder?): RecyclerView.ViewHolder? {
        val currentAdapter = adapter
        return if (currentAdapter is DataSourceListAdapter) currentAdapter.unwrapViewHolder(viewHolder) else viewHolder
    }

    /**
     * Factor applied to the horizontal velocity when calling fling(int, int).
     */
    var velocityMultiplier = 0.5

    @MainThread
    @JvmOverloads
    open fun scrollItemToVisibleArea(
        entity: DataSourceInterface,
        toMiddle: Boolean = false,
        smoothScroll: Boolean = true
    ) {
        val itemAdapter = adapter as? DataSourceListAdapter ?: return

        // A negative last visible position means no item is laid out yet, so the same call is
        // repeated after the next layout completes, and the callback then clears itself.
        if (linearLayoutManager.findLastVisibleItemPosition() < 0) {
            linearLayoutManager.onComplete = object : OnComplete {
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    scrollItemToVisibleArea(entity, toMiddle, smoothScroll)
                    linearLayoutManager.onComplete = null
                }
            }
            return
        }

        var scrollTarget = itemAdapter.getPosition(entity)

        if (toMiddle) {
            smoothScrollToPosition(scrollTarget, true)
        } else {
            // Aims at the item after the entity, clamped to the last index: with 6 items, position
            // 4 targets 5 and position 5 stays at 5.
            if (smoothScroll && childCount > 0) {
                // Scroll smooth to next item after this.
                scrollTarget++
                smoothScrollToPosition(min(scrollTarget, itemAdapter.itemCount - 1))
            } else {
                scrollTarget++
                scrollTarget = min(scrollTarget, itemAdapter.itemCount - 1)
                val first = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val last = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                // Jumps only when the target lies outside the completely visible range, and then
                // puts it at the start edge with zero offset.
                if (first > scrollTarget || scrollTarget > last) {
                    linearLayoutManager.scrollToPositionWithOffset(scrollTarget, 0)
                }
            }
        }
    }


    /**
     * Places the entity's item at offset pixels from the start edge without animation; does
     * nothing unless the adapter is a DataSourceListAdapter.
     */
    open fun scrollItemToPositionWithOffset(
        entity: DataSourceInterface,
        offset: Int
    ) {
        val itemAdapter = adapter as? DataSourceListAdapter ?: return
        val scrollTarget = itemAdapter.getPosition(entity)
        linearLayoutManager.scrollToPositionWithOffset(scrollTarget, offset)
    }

    val linearLayoutManager: LinearLayoutManager

    init {
        super.setAdapter(EmptyAdapter())
        // animateItems defaults to false when no attributes are given, and the TypedArray is
        // recycled right after the read.
        val withItemAnimation = attrs
            ?.let { context.theme.obtainStyledAttributes(it, R.styleable.HorizontalListView, defStyleAttr, 0) }
            ?.let { typedArray ->
                typedArray.getBoolean(R.styleable.HorizontalListView_animateItems, false).also { typedArray.recycle() }
            } ?: false

        linearLayoutManager = LinearLayoutManager(context).apply {
            setOrientation(androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL)
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 0
        }

        layoutManager = linearLayoutManager

        setAnimated(withItemAnimation)
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // With the default multiplier of 0.5, a velocityX of 4000 becomes 2000; toInt truncates
        // toward zero.
        val velocity = velocityX * velocityMultiplier
        return super.fling(velocity.toInt(), velocityY)
    }

    /**
     * Replaces the adapter with an empty one before the view is detached.
     */
    public override fun onDetachedFromWindow() {
        // After reattaching, the list stays empty until setAdapter is called again.
        super.setAdapter(EmptyAdapter())
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {

        var handled = true
        // Events whose eventTime equals the shared ignoredEvent are reported unhandled; gestures
        // with more than one pointer never reach RecyclerView and also return false.
        if (ignoredEvent == e.eventTime) return !handled
        if (e.pointerCount == 1) {
            handled = handled and super.onTouchEvent(e)
            return handled
        }
        return !handled
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Each strip is as wide as its gesture inset: insets of 30 on a 1080 px wide view give
        // 0..30 and 1050..1080.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootView.rootWindowInsets.systemGestureInsets.also {
                exclusionRects[0].set(0, 0, it.left, height)
                exclusionRects[1].set(width - it.right, 0, width, height)
            }

            systemGestureExclusionRects = exclusionRects
        }
    }

    open class SmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        public override fun calculateTimeForScrolling(dx: Int): Int {
            // Below 1 px the step takes 5 ms; any other distance takes 60 ms, however many pixels
            // it covers.
            return if (dx < 1) 5 else 60
        }
    }

    class CenterSmoothScroller(context: Context?) : HorizontalListView.SmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Distance from the view's centre to the box's centre: a box of 0..1000 and a view of
            // 100..300 give 500 - 200 = 300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        smoothScrollToPosition(position, false)
    }

    /**
     * Picks the centring scroller when toMiddle is true; nothing happens if no layout manager is
     * set.
     */
    open fun smoothScrollToPosition(position: Int, toMiddle: Boolean) {
        val scroller: RecyclerView.SmoothScroller = if (toMiddle) {
            CenterSmoothScroller(context)
        } else {
            HorizontalListView.SmoothScroller(context)
        }
        scroller.targetPosition = position
        layoutManager?.startSmoothScroll(scroller)
    }

    fun setAnimated(animated: Boolean) {
        if (animated) setFolderAnimator() else itemAnimator = null
    }

    fun setFolderAnimator() {
        itemAnimator = LeftToRightAnimator().also {
            it.addDuration = 300
            it.changeDuration = 0
            it.moveDuration = 300
            it.removeDuration = 300
        }
    }

    /**
     * Final so subclasses cannot change what the constructor's layoutManager assignment runs.
     */
    final override fun setLayoutManager(layout: androidx.recyclerview.widget.RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
    }

    companion object {
        /**
         * Shared by all instances; -1 matches no real event time, so no event is ignored until it
         * is set.
         */
        @JvmField
        var ignoredEvent = -1L
    }
}
