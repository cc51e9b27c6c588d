package app.display

/** How much of an item a row shows: the slim or the full layout. */
enum class DisplayMode {
    SLIM,
    FULL
}
