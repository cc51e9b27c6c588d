package app.media2

import org.json.JSONObject

/**
 * Stores / passes the orientation values of an image.
 */
class ImageOrientationParams(
    val cameraDegrees: Int,
    val deviceDegrees: Int,
    val isFrontFacing: Boolean,
    val activityOrientation: Int,
    val shouldSquareImage: Boolean
) {
    /**
     * This method creates a string representation of the object.
     */
    override fun toString(): String {
        // activityOrientation and shouldSquareImage are left out here, though toJson includes
        // them.
        return "ImageOrientationParams(cameraDegrees=$cameraDegrees, deviceDegrees=$deviceDegrees, isFrontFacing=$isFrontFacing)"
    }

    /**
     * Writes all five fields under keys matching the property names.
     */
    fun toJson(): String {
        return JSONObject().run {
            put("cameraDegrees", cameraDegrees)
            put("deviceDegrees", deviceDegrees)
            put("isFrontFacing", isFrontFacing)
            put("activityOrientation", activityOrientation)
            put("shouldSquareImage", shouldSquareImage)
            toString()
        }
    }
}
