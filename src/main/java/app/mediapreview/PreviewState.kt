package app.mediapreview

/**
 * Whether a preview's content loaded: ContentLoaded, or ErrorReceived with the error.
 */
abstract class PreviewState
