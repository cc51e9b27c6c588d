/*
 * Combines package rows, switched per package emission through SourceRowsMapper, with the latest
 * representations via FeatureMapper kind 0; replay(1).refCount() shares one upstream and hands
 * late subscribers the last result.
 */
package app.packagelist

import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import io.reactivex.rxjava3.core.Observable

class PlaceRepresentations(packageListPageControllerSource: PackageListState,
                           representations: Observable<RepresentationSource>,
                           val placeAssociationQuerier: PlaceAssociationQuerier
) {

    val results: Observable<*> = Observable.combineLatest(
        packageListPageControllerSource.packages.switchMap(SourceRowsMapper.PACKAGE_KIND_INSTANCE),
        representations,
        FeatureMapper(this, 0)
    ).replay(1).refCount()

}
