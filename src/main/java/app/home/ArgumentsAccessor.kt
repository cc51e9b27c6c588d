/*
 * Passes the Bundle returned by wrappedArguments() to the given operation and returns whatever it
 * returns.
 */
package app.home

import android.os.Bundle
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment

class ArgumentsAccessor : BaseFragment() {
    fun withArguments(storeOp: (Bundle) -> Any?): Any? = storeOp(wrappedArguments())
}
