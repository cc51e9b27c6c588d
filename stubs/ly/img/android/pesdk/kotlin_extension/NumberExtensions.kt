// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.kotlin_extension

/** The value, or min when it is smaller. */
infix fun Long.butMin(min: Long): Long = if (this < min) min else this

infix fun Int.butMin(min: Int): Int = if (this < min) min else this

infix fun Float.butMin(min: Float): Float = if (this < min) min else this

infix fun Double.butMin(min: Double): Double = if (this < min) min else this
