/*
 * Zero-argument function that runs one of the fragment's button actions, chosen by actionType.
 */
package app.asset.details

import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActionLambda(val fragment: AssetDetailFragment, val actionType: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        // 0 runs the standard action and 1 the condition action; any other value runs nothing and
        // returns the fragment itself.
        when (actionType) {
            0 -> {
                fragment.getStandardButtonAction().run()
                return Unit
            }
            1 -> {
                fragment.getConditionButtonAction().run()
                return Unit
            }
            else -> return fragment
        }
    }
}
