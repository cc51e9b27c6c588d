/*
 * Shows the outcome of an accept or decline request for one list item. The public constructor that
 * is used sets the mode: the one with the Boolean first handles a Boolean result, and the one with
 * the loader first handles an error. A failure rebuilds the item's model and pushes it back to the
 * loader. A success adds the item's location id to the loader's pendingIds and posts the state.
 * Every path ends by passing a message id to onError.
 */
package site.chooser

import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.functions.Consumer

class InvitationResultConsumer private constructor(
        private val mode: Int,
        private val engine: SiteChooserLoader,
        private val model: AnnotatedSiteChooserListItemModel,
        private val wasAccepting: Boolean
) : Consumer<Any> {

    // Handles a failed invitation request
    constructor(
            engine: SiteChooserLoader,
            model: AnnotatedSiteChooserListItemModel,
            wasAccepting: Boolean
    ) : this(1, engine, model, wasAccepting)

    // Handles the boolean result of an invitation request
    constructor(
            wasAccepting: Boolean,
            engine: SiteChooserLoader,
            model: AnnotatedSiteChooserListItemModel
    ) : this(0, engine, model, wasAccepting)

    // region Implementation of Consumer<T>

    // The messages are string resource ids
    override fun accept(result: Any) {
        if (mode == 0) {
            // A result that is not a Boolean throws ClassCastException here.
            val success = result as Boolean
            val msg: Int = if (wasAccepting) {
                if (success) R.string.invitation_result_consumer else R.string.invitation_result_consumer_msg
            } else {
                if (success) R.string.invitation_result_consumer_2 else R.string.invitation_click_listener_on_error
            }
            if (!success) {
                engine.updateModels(listOf(engine.rebuildModel(model)))
            } else {
                // A fresh set is built and assigned back, so the loader's existing set is not
                // changed in place.
                val ignored: MutableSet<String> = engine.pendingIds?.toMutableSet() ?: mutableSetOf()
                model.locationId?.let { ignored.add(it) }
                engine.pendingIds = ignored
                SiteChooserLoader.postState(engine)
            }
            engine.onError(msg)
        } else {
            result as Throwable
            engine.updateModels(listOf(engine.rebuildModel(model)))
            val msg: Int = if (wasAccepting) R.string.invitation_result_consumer_msg else R.string.invitation_click_listener_on_error
            engine.onError(msg)
        }
    }

    // endregion
}
