/*
 * Treats two filter settings as equal when their persistent models are equal, for use as an RxJava
 * duplicate check.
 */
package app.filtering

import com.obmevia.sightplanlib.model.FilterSettings
import io.reactivex.rxjava3.functions.BiPredicate

object FilterSettingsComparator: BiPredicate<FilterSettings<*>, FilterSettings<*>> {
    override fun test(t1: FilterSettings<*>, t2: FilterSettings<*>): Boolean {
        return (t1.toPersistentModel() == t2.toPersistentModel())
    }
}
