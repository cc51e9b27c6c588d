/*
 * Stores each value it receives on the owning TaskListProvider: kind 0 sets currentRows, any other
 * kind sets pageController.
 */
package app.tasks

import app.paging.PageController
import app.paging.SectionInfo
import io.reactivex.rxjava3.functions.Consumer

class TaskListConsumer(private val owner: TaskListProvider, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> owner.currentRows = value as SectionInfo?
            else -> owner.pageController = value as PageController?
        }

    }
}
