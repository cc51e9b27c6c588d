/*
 * Casts each emitted item to DoNotDisturbSettingsModel and wraps it in a NormalState.
 * DndStateMapper reuses the single stateless instance, and an item of any other type throws
 * ClassCastException.
 */
package app.donotdisturb

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel
import io.reactivex.rxjava3.functions.Function

class SettingsToStateMapper : Function<Any, Any> {

    @Throws(Exception::class)
    override fun apply(item: Any): Any {
        val settingsModel = item as DoNotDisturbSettingsModel
        return NormalState(settingsModel)
    }

    companion object {
        val instance = SettingsToStateMapper()
    }
}
