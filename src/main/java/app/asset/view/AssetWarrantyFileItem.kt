/*
 * Warranty list entry that wraps a single FileListItem and is compared by value.
 */
package app.asset.view

import app.assignment.files.FileListItem

data class AssetWarrantyFileItem(val fileItem: FileListItem) : AssetWarrantyItem2()
