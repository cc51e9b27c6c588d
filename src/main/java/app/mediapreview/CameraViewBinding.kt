package app.mediapreview

/**
 * An update for a preview screen: its images, header, menu or selected choice.
 */
abstract class CameraViewBinding
