/*
 * Adapts a Kotlin function into a LiveData Observer that passes each value straight to the
 * function.
 */
package app.assetcreate.details

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserverAdapter(
    val function: Function1<Any?, Any?>,
    val kind: Int,
) : Observer<Any?>, FunctionAdapter {

    /**
     * Equality and hashCode follow the wrapped function, so two adapters around the same function
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is Observer<*> && other is FunctionAdapter) {
            val function1 = other.functionDelegate
            result = function == function1
        }
        return result
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
