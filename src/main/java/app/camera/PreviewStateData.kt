/*
 * Holds the options PreviewState reads on entry: the image request bound to photoView, whether the
 * container layout is shown for audio recording, and two mutable flags for the shutter panel and
 * for asset-photo creation. equals and hashCode cover all four values, so changing a flag after
 * the object is placed in a hashed collection changes its hash.
 */
package app.camera

import app.remotefetch.ImageRequestBuilder

/**
 * State data for [PreviewState]
 */
class PreviewStateData(
    val params: ImageRequestBuilder,
    val audioRecordingEnabled: Boolean = false
) {
    // defaults to allowing photo edits
    var isEditPhotoAllowed: Boolean = true

    // defaults to not creating an asset photo
    var isAssetPhotoCreation: Boolean = false

    /**
     * params is compared with its own equals, so equality depends on how ImageRequestBuilder
     * defines it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviewStateData) return false

        if (params != other.params) return false
        if (audioRecordingEnabled != other.audioRecordingEnabled) return false
        if (isEditPhotoAllowed != other.isEditPhotoAllowed) return false
        if (isAssetPhotoCreation != other.isAssetPhotoCreation) return false

        return true
    }

    /**
     * With params hash h and the flags false, true, false, the result is ((31h)·31+1)·31 = 29791h
     * + 31.
     */
    override fun hashCode(): Int {
        var result = params.hashCode()
        result = 31 * result + (if (audioRecordingEnabled) 1 else 0)
        result = 31 * result + (if (isEditPhotoAllowed) 1 else 0)
        result = 31 * result + (if (isAssetPhotoCreation) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PreviewStateData(params=$params, audioRecordingEnabled=$audioRecordingEnabled, " +
            "isEditPhotoAllowed=$isEditPhotoAllowed, isAssetPhotoCreation=$isAssetPhotoCreation)"
    }
}
