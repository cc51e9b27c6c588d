/*
 * Packs the three latest values of a combined stream into a RepresentationSource by casting them
 * to a string list, a string and a PlaceNavigator.
 */
package app.pipeline

import app.packagelist.RepresentationSource
import com.obmevia.sightplanlib.model.location.PlaceNavigator
import io.reactivex.rxjava3.functions.Function3

object ListPlaceCombiner : Function3<Any, Any, Any, Any> {

    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        return RepresentationSource(
            t1 as List<String>,
            t2 as String,
            t3 as PlaceNavigator
        )
    }
}
