package app.imaging

import com.facebook.drawee.drawable.ScalingUtils

/** Scale to cover the bounds and crop what overflows: Fresco's centre-crop scale type. */
class ScaleAndCropScaleType private constructor() {
    companion object {
        @JvmField
        val INSTANCE: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    }
}
