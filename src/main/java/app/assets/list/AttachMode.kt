package app.assets.list

/** What the user may do with an asset that was not found: add one, link one, both, or nothing. */
enum class AttachMode {
    NONE,
    ADD,
    LINK,
    ADD_AND_LINK
}
