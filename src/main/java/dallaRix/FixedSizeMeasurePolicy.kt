/*
 * Sizes the layout to the minimum width and height its constraints allow; the measurables are
 * never measured or placed, so children add nothing.
 */
package dallaRix

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.Measurable

object FixedSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult = layout(constraints.minWidth, constraints.minHeight) {}
}
