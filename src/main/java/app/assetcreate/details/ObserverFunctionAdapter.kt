/*
 * Wraps a one-argument function as a lifecycle Observer and passes each changed value to it.
 */
package app.assetcreate.details

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(function: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        private val function: Function1<Any?, Any?> = function

        /**
         * Equality and hashCode follow the wrapped function, so separate wrappers of the same
         * function compare equal to each other.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.functionDelegate
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun getFunctionDelegate(): Function<*> = function
    }
