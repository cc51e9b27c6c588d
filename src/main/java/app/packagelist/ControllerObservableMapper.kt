/*
 * Turns a PageController into an Observable by joining its sectionInfoFlow and pageResultFlow with
 * combineLatest. A value comes out whenever either flow emits, once both have emitted. Kind 0 uses
 * CombineFunction(4) and every other kind uses CombineFunction(5). The companion keeps one shared
 * instance each for kinds 0 and 1.
 */
package app.packagelist

import app.emitters.CombineFunction
import app.paging.PageController
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function

/** Maps a page controller to an observable combining its two flows. */
class ControllerObservableMapper(val kind: Int) :
    Function<Any, Any> {

    override fun apply(any: Any): Any {
        when (kind) {
            0 -> {
                run {
                    // The cast throws ClassCastException when the input is not a PageController.
                    val controller = any as PageController
                    return Flowable.combineLatest(
                        controller.sectionInfoFlow,
                        controller.pageResultFlow,
                        CombineFunction(4)
                    ).toObservable()
                }
            }

            else -> {
                run {
                    val controller = any as PageController
                    return Flowable.combineLatest(
                        controller.sectionInfoFlow,
                        controller.pageResultFlow,
                        CombineFunction(5)
                    ).toObservable()
                }
            }
        }
    }



    companion object {
        private val ZERO_KIND_INSTANCE = ControllerObservableMapper(0)

        val instance: ControllerObservableMapper
            get() = ZERO_KIND_INSTANCE

        private val ONE_KIND_INSTANCE = ControllerObservableMapper(1)

        val secondInstance: ControllerObservableMapper
            get() = ONE_KIND_INSTANCE
    }
}
