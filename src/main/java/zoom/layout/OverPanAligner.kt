package zoom.layout

import android.view.Gravity
import app.attachment.video.FieldLabelProvider
import app.support.FileOperations
import com.otaliastudios.zoom.OverPanRangeProvider
import viewport.ScrollBounds
import viewport.ViewportController
import viewport.ViewportProvider

/**
 * Engine for aligning the view based on all its properties.
 */
class OverPanAligner(@JvmField val engine: ViewportController, provider: ViewportProvider,
) : FieldLabelProvider(provider) {
    companion object {
        @JvmField
        val LOG = FileOperations(OverPanAligner::class.java.simpleName)

        /**
         * Returns the offset for a fixed placement: zero for left or top, half the delta when
         * centred, and the full delta for right or bottom. With delta 400, centred gives 200.
         */
        @JvmStatic
        fun applyGravityOffset(gravity: Int, delta: Float, horizontal: Boolean): Float {
            // Only the bits for the requested axis count, so a combined value such as TOP or LEFT
            // still matches on each axis.
            val normalizedGravity = if (horizontal) (gravity and 0x07) else (gravity and 0x70)
            return when (normalizedGravity) {
                Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL -> delta / 2F
                Gravity.LEFT, Gravity.TOP -> 0F
                Gravity.RIGHT, Gravity.BOTTOM -> delta
                else -> 0F
            }
        }
    }

    @JvmField
    var horizontalOverPan = true
    @JvmField
    var verticalOverPan = true
    @JvmField
    var horizontalFling = true
    @JvmField
    var verticalFling = true
    @JvmField
    var gravity = Gravity.TOP or Gravity.LEFT
    @JvmField
    var overPanProvider: OverPanRangeProvider = OverPanRangeProvider.l

    /**
     * Computes part of the alignment, needed to understand where to position
     * the viewport given certain constraints (alignments and overpan).
     *
     * The alignment can be different from the current state, if the minimum of maximum
     * overpan changed and the view is outside of its bounds in the new state.
     *
     * @param horizontal whether to compute horizontal or vertical alignment
     * @param takeStateIntoAccount whether to take the current state into account or not. If true,
     * the returned alignment can be different from the current state, if the minimum or maximum
     * overpan changed and the view is now outside of its bounds.
     * @return the delta to reach this alignment.
     */
    fun computeScrollDelta(horizontal: Boolean, takeStateIntoAccount: Boolean): Float {
        val positionRect = controller()
        val position = if (horizontal) positionRect.rect.left else positionRect.rect.top

        val viewportDim = controller()
        val viewportSize = if (horizontal) viewportDim.containerWidth else viewportDim.containerHeight

        val contentDim = controller()
        val scrolledContentSize = if (horizontal) contentDim.rect.width() else contentDim.rect.height()

        val enableOverPan = if (horizontal) horizontalOverPan else verticalOverPan

        // Overpan widens the range only when it is enabled for this axis and the current state is
        // considered; otherwise the bounds are strict.
        val maxOverPan = if (enableOverPan && takeStateIntoAccount) {
            if (horizontal) getMaxHorizontalOverPan() else getMaxVerticalOverPan()
        } else 0F
        // Translate the alignment flags of the requested axis into a Gravity value
        val gravity = when {
            horizontal -> when (this.gravity and 0xF0) {
                0x10 -> Gravity.LEFT
                0x20 -> Gravity.RIGHT
                0x30 -> Gravity.CENTER_HORIZONTAL
                else -> 0
            }

            else -> when (this.gravity and 0xF0.inv()) {
                0x01 -> Gravity.TOP
                0x02 -> Gravity.BOTTOM
                0x03 -> Gravity.CENTER_VERTICAL
                else -> 0
            }
        }

        val minPosition: Float
        val maxPosition: Float
        // Larger content may scroll between its far edge and its near edge. A viewport of 1000 and
        // content of 1500 allow positions from -500 to 0.
        if (scrolledContentSize > viewportSize) {
            minPosition = viewportSize - scrolledContentSize
            maxPosition = 0F
        } else if (gravity == 0) {
            minPosition = 0F
            maxPosition = viewportSize - scrolledContentSize
        } else {
            // With a gravity the range collapses to one position. A viewport of 1000 and content
            // of 600, centred, gives 200.
            minPosition = applyGravityOffset(gravity, viewportSize - scrolledContentSize, horizontal)
            maxPosition = minPosition
        }
        // Zero when the position is already in range; otherwise the move to the nearest bound.
        // Position 50, range -500..0 and overpan 20 give -30.
        return (position.coerceIn(minPosition - maxOverPan, maxPosition + maxOverPan)) - position
    }

    fun fillAlignment(horizontal: Boolean, output: AppComponents) {
        val positionRect = controller()
        val position = (if (horizontal) positionRect.rect.left else positionRect.rect.top).toInt()

        val dimension = controller()
        val containerWidth = (if (horizontal) dimension.containerWidth else dimension.containerHeight).toInt()

        val dimension2 = controller()
        val contentWidth = (if (horizontal) dimension2.rect.width() else dimension2.rect.height()).toInt()

        val canOverScroll = false

        // Strict bounds apply here because overpan is excluded, and toInt truncates toward zero.
        val maxPan = computeScrollDelta(horizontal, canOverScroll).toInt()
        val gravity = if (horizontal) this.gravity and 0xF0 else this.gravity and
                0xF0.inv()

        if (contentWidth <= containerWidth) {
            when (gravity) {
                // With these flags the content may move freely within the container
                68, 0, 64, 4 -> {
                    val diff = containerWidth - contentWidth
                    output.containerSize = 0
                    output.topOffset = diff
                }

                else -> {
                    output.containerSize = position + maxPan
                    output.topOffset = output.containerSize
                }
            }
        } else {
            // Stores the negative overflow: content of 1500 in a 1000 container gives -500.
            output.containerSize = -(contentWidth - containerWidth)
            output.topOffset = 0
        }

        output.containerWidth = position
        // canOverScroll is false, so this is true exactly when a nonzero move is needed.
        output.needsAlignment = if (maxPan != 0) true else canOverScroll
    }

    /**
     * Returns the shared alignmentOutput instance, which every call overwrites; both deltas ignore
     * overpan.
     */
    fun getCachedAlignment(): ScrollBounds {
        val horizontal = computeScrollDelta(true, false)
        val vertical = computeScrollDelta(false, false)
        alignmentOutput.set(horizontal, vertical)
        return alignmentOutput
    }

    @JvmField
    val alignmentOutput = ScrollBounds()

    /**
     * Negative values become zero. With equal bounds, a negative overpan would give coerceIn an
     * empty range, and coerceIn throws on that.
     */
    fun getMaxHorizontalOverPan(): Float = overPanProvider.b(engine, true).let {
        if (it < 0) {
            LOG.w("Received negative maxHorizontalOverPan value, coercing to 0")
            it.coerceAtLeast(0F)
        } else it
    }

    fun getMaxVerticalOverPan(): Float = overPanProvider.b(engine, false).let {
        if (it < 0) {
            LOG.w("Received negative maxVerticalOverPan value, coercing to 0")
            it.coerceAtLeast(0F)
        } else it
    }
}
