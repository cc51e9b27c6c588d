/*
 * Holds a page size subject that emits nothing until a first value arrives.
 */
package app.packagelist

import io.reactivex.rxjava3.subjects.BehaviorSubject

class PageSizeManager {
    val pageSizeSubject: BehaviorSubject<Int> =
        BehaviorSubject.create()
}
