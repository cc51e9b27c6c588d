package app.display

/** Checks on text values typed by the user. */
class StringValueChecker {

    /** True for null, empty or whitespace-only input. */
    fun nullOrBlank(value: CharSequence?): Boolean = value.isNullOrBlank()
}
