package dallaRix

import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The layout constraints an image is measured with, as they arrive; starts at zero (not measured
 * yet). MultiCallbackHandler's SizeResolver role waits on it for the first usable size.
 */
class SizeSource {
    val sizeState = MutableStateFlow(zeroFixedConstraints)
}
