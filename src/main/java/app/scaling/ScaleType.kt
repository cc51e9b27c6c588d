/*
 * Names Fresco's scale types by use. Each field points at the library's own constant rather than a
 * new value, so two names with the same target are the same object and compare equal with ==.
 * Changing which constant one name points to affects only the users of that name.
 */
package app.scaling

import com.facebook.drawee.drawable.ScalingUtils

/**
 * The scale types the image rows use, named by what they show; each is one of Fresco's.
 */
object ScaleType {
    @JvmField val FIT_CENTER: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_CENTER
    @JvmField val CENTER_CROP: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    @JvmField val CENTER_INSIDE: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val FIT_XY: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_XY
    /**
     * FIT, ICON_FIT, SIGNATURE and FULL_SIZE are the same object as FIT_CENTER.
     */
    @JvmField val FIT: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_CENTER
    @JvmField val FILL: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    /**
     * The same CENTER_CROP that ImageRequestBuilder starts with as defaultScaleType and restores
     * in reset().
     */
    @JvmField val DEFAULT: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    /**
     * FAILURE_DEFAULT, ERROR, ICON and every name ending in _ICON share CENTER_INSIDE; ICON_FIT
     * does not, since it is FIT_CENTER.
     */
    @JvmField val FAILURE_DEFAULT: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val ERROR: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val ICON: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val ICON_FIT: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_CENTER
    @JvmField val ROW_ICON: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val PLACE_ICON: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val SUBCATEGORY_ICON: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val STATUS_ICON: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val DOCUMENTATION_ICON: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
    @JvmField val PHOTO: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    @JvmField val PREVIEW: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    @JvmField val THUMBNAIL: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    @JvmField val SIGNATURE: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_CENTER
    @JvmField val FULL_SIZE: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_CENTER
}
