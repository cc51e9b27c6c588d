package completion.note

/**
 * What the note completion screen is written for; its name is stored in the fragment arguments
 * under COMPLETION_TEXT_FRAGMENT_TYPE.
 */
enum class FragmentType {
    NOTE,
    RATING
}
