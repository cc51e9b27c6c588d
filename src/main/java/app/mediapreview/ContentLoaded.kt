package app.mediapreview

/**
 * The preview's content loaded.
 */
object ContentLoaded : PreviewState()
