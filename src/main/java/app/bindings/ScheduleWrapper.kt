package app.bindings

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Function

internal class ScheduleWrapper(private val scheduler: Scheduler, private val mode: Int) : Function<Any, Any> {

    // Hands back the captured scheduler in place of whatever was supplied.
    override fun apply(other: Any): Any {
        // The supplied value is ignored in both modes, so mode never changes the result.
        return when (mode) {
            // the supplied value is a Callable
            0 -> scheduler
            // the supplied value is a Scheduler
            else -> scheduler
        }
    }
}
