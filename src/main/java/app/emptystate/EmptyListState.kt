package app.emptystate

/**
 * What an empty list shows: a title, a subtitle and up to four icons (0 for none).
 */
class EmptyListState(
    @JvmField val titleText: CharSequence?,
    @JvmField val subtitleText: CharSequence?,
    @JvmField val primaryIconResId: Int,
    @JvmField val secondaryIconResId: Int,
    @JvmField val tertiaryIconResId: Int,
    @JvmField val quaternaryIconResId: Int
)
