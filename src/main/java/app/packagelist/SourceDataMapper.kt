/*
 * Turns each task page source data into an observable that SourceEmitter builds from 25, the data
 * and the page controller; Observable.create runs the emitter anew for each subscriber.
 */
package app.packagelist

import app.emitters.SourceEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import pagecontroller.TaskPageControllerSourceData

class SourceDataMapper(val pageController: TaskListPageController): Function<TaskPageControllerSourceData, ObservableSource<Any>> {

    override fun apply(sourceData: TaskPageControllerSourceData): ObservableSource<Any> {
        return Observable.create(SourceEmitter(25, sourceData, pageController))
    }
}
