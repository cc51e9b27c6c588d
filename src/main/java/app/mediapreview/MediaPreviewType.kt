package app.mediapreview

/**
 * Which preview screen the media preview activity opens.
 */
enum class MediaPreviewType {
    IMAGE,
    NOTE,
    EDITABLENOTE,
    EDITABLEIMAGE,
    COST
}
