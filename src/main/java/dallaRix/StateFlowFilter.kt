package dallaRix

import androidx.compose.ui.unit.Constraints
import coil.size.Dimension
import coil.size.Size
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The sizes of a constraints flow: zero constraints (not measured yet) are skipped; an unbounded
 * side has no fixed size. [kind] 0 is the only mapping.
 */
class StateFlowFilter(private val source: Flow<Constraints>, private val kind: Int) : Flow<Size> {

    override suspend fun collect(collector: FlowCollector<Size>) {
        source.collect { constraints ->
            if (constraints.maxWidth == 0 && constraints.maxHeight == 0) {
                return@collect
            }
            val width = if (constraints.hasBoundedWidth) Dimension(constraints.maxWidth) else Dimension.Undefined
            val height = if (constraints.hasBoundedHeight) Dimension(constraints.maxHeight) else Dimension.Undefined
            collector.emit(Size(width, height))
        }
    }
}
