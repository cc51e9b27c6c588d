package app.playback

/**
 * How one part of the scrubbing audio player is drawn: background fill and border lines (read
 * by StyledDrawable), the seek bar colours and thumb, and the play button's size.
 */
class ScrubStyle {
    @JvmField var fillBackground: Boolean = false
    @JvmField var backgroundColor: Int = 0
    @JvmField var borderColor: Int = 0
    @JvmField var borderWidth: Float = 0f
    @JvmField var topBorder: Boolean = false
    @JvmField var bottomBorder: Boolean = false
    @JvmField var leftBorder: Boolean = false
    @JvmField var rightBorder: Boolean = false

    @JvmField var progressColor: Int = 0
    @JvmField var secondaryProgressColor: Int = 0
    @JvmField var thumbColor: Int = 0
    @JvmField var thumbTextColor: Int = 0
    @JvmField var thumbSize: Float = 0f
    @JvmField var slashPadding: Float = 0f
    @JvmField var slashRotationDegrees: Float = 0f

    @JvmField var buttonPadding: Float = 0f
    @JvmField var buttonWidth: Float = 0f

    companion object {
        /** A new style: no fill, no borders, all sizes 0. */
        @JvmStatic
        fun create(): ScrubStyle = ScrubStyle()
    }
}
