package sizing

import android.content.Context
import coil.size.SizeResolver
import kotlin.math.max

/** A [SizeResolver] that uses the larger of the current screen's width and height for both dimensions. */
class ScreenSizeResolver(private val context: Context) : SizeResolver {

  override suspend fun size(): coil.size.Size {
    val metrics = context.resources.displayMetrics
    // Using the larger side gives a square that fits either orientation. A 1080x2400 screen yields
    // 2400x2400.
    val size = max(metrics.widthPixels, metrics.heightPixels)
    return PixelDimension(size).let { Size2(it, it) }.toCoilSize()
  }

  override fun equals(other: Any?): Boolean {
    // Two resolvers are equal when they hold the same Context, matching hashCode.
    return this === other || other is ScreenSizeResolver && context == other.context
  }

  override fun hashCode(): Int {
    return context.hashCode()
  }
}
