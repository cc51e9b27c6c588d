package app.mediapreview

/**
 * The note shown as a preview's header text.
 */
data class HeaderState(val title: String?) : CameraViewBinding()
