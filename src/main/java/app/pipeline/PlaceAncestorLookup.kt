/*
 * Walks a place's parent ids through the navigator until an ancestor has a cached value. It
 * returns whether one was found, and on a hit copies that value into the cache under the place's
 * own id.
 */
package app.pipeline

import com.obmevia.sightplanlib.model.location.PlaceNavigator
import dallaRix.MultiCallbackHandler

class PlaceAncestorLookup(
    private val module: MultiCallbackHandler,
    private val cache: LinkedHashMap<String, String>,
    private val navigator: PlaceNavigator
) : Function1<String, Boolean> {

    override fun invoke(placeId: String): Boolean {
        var current: String? = placeId
        var resolvedName: String? = null

        // Walk up the parent chain until an ancestor with a cached value is found.
        while (true) {
            current = navigator.getParentId(current)
            if (current == null) break
            resolvedName = cache[current]
            if (resolvedName != null) break
        }

        if (resolvedName != null) {
            // Once cached under this place, a later walk that starts from one of its descendants
            // stops here.
            cache[placeId] = resolvedName
        }

        return resolvedName != null
    }
}
