/*
 * Function object that returns a new, empty BehaviorSubject on every invocation.
 */
package app.subjects

import io.reactivex.rxjava3.subjects.BehaviorSubject

object BehaviorSubjectFactory : () -> BehaviorSubject<Any> {
    override fun invoke(): BehaviorSubject<Any> {
        return BehaviorSubject.create()
    }
}
