package app.mediapreview

/**
 * Holds a list of int arrays whose entries may be null.
 */
class ImageParamsHolder(
        val params: ArrayList<IntArray?>
) : CameraViewBinding()
