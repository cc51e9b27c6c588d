package app.playback

import app.attachment.video.FieldLabelProvider

/**
 * State for a loaded data source.
 */
data class WrapperState(
    var audioState: PlaybackState,
    val sourceWrapper: SourceWrapper
) {
    /**
     * A new state always starts as NotReady.
     */
    constructor(sourceWrapper: SourceWrapper) : this(PlaybackState.NotReady, sourceWrapper)

    /** The source this state belongs to. */
    val source: SourceWrapper
        get() = sourceWrapper

    /**
     * Create a state object based on the audioState.
     */
    fun createState(): FieldLabelProvider {
        // Selected by the declaration order of PlaybackState.
        return when (audioState.ordinal) {
            // Reordering or inserting PlaybackState constants silently changes which class each
            // state maps to; an ordinal above 3 throws.
            0 -> ReadyState(sourceWrapper)
            1 -> StoppedState(sourceWrapper)
            2 -> PlayingState(sourceWrapper)
            3 -> UnknownState(sourceWrapper)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
