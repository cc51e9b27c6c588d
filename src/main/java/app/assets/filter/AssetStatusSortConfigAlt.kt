/*
 * Same shape as AssetStatusSortConfig: a SectionNameComparator and an AssetTypeComparator, both
 * read-only.
 */
package app.assets.filter

class AssetStatusSortConfigAlt(
    slimAssetStatusComparator: SectionNameComparator,
    slimAssetTypeComparator: AssetTypeComparator
) {

    val statusComparator: SectionNameComparator = slimAssetStatusComparator
    val typeComparator: AssetTypeComparator = slimAssetTypeComparator
}
