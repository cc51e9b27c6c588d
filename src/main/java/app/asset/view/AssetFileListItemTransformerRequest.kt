/*
 * Value bundle that carries an asset id and two untyped lists together as one request.
 */
package app.asset.view

data class AssetFileListItemTransformerRequest(
    val assetId: String,
    val transferFileResults: List<*>,
    val resourceAttachments: List<*>
)
