/*
 * Treats two place updates as equal when their place ids match, even if the items differ; two null
 * ids count as equal.
 */
package accesscontrol

import io.reactivex.rxjava3.functions.BiPredicate

object PlaceIdComparator : BiPredicate<PlaceUpdate, PlaceUpdate> {
    override fun test(oldEmission: PlaceUpdate, newEmission: PlaceUpdate) =
        oldEmission.placeId == newEmission.placeId
}
