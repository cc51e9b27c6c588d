package dallaRix

import androidx.compose.ui.unit.Constraints
import sizing.FixedSize
import sizing.FixedSizeResolver

// Moved from ImageRequestUtils.kt, whose composable functions need the Compose compiler plugin
// (not served); SizeSource and the image requests share these.

/**
 * Minimum and maximum are both zero in width and height.
 */
val zeroFixedConstraints = Constraints.fixed(0, 0)

val noneSizeResolver = FixedSizeResolver(FixedSize.ORIGINAL)
