/*
 * Posts each query string it consumes to the default EventBus, wrapped in an
 * AssigneeListQueryEvent.
 */
package app.dispatch

import taskfilter2.AssigneeListQueryEvent

import io.reactivex.rxjava3.functions.Consumer

import org.greenrobot.eventbus.EventBus

object SearchQueryPublisher : Consumer<String> {
    override fun accept(query: String) {
        EventBus.getDefault().post(AssigneeListQueryEvent(query))
    }
}
