/*
 * Bundles the four asset fetchers into one object, each exposed as a public property for callers
 * to read.
 */
package app.asset.view

class AssetDetailFetchers
(
    val spAssetPropertiesFetcher: SpAssetPropertiesFetcher,
    val spAssetPermissionPropertiesFetcher: SpAssetPermissionPropertiesFetcher,
    val spAssetThumbnailImageParamsFetcher: SpAssetThumbnailImageParamsFetcher,
    val spAssetStatusIconFetcher: SpAssetStatusIconFetcher
) {
}
