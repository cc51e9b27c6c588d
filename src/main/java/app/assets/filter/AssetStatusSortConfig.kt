/*
 * Pairs a SectionNameComparator as status comparator with an AssetTypeComparator, as read-only
 * properties.
 */
package app.assets.filter

class AssetStatusSortConfig(
    slimAssetStatusComparator: SectionNameComparator,
    slimAssetTypeComparator: AssetTypeComparator
) {

    val statusComparator: SectionNameComparator = slimAssetStatusComparator
    val typeComparator: AssetTypeComparator = slimAssetTypeComparator
}
