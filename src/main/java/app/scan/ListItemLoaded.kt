/*
 * Wraps a loaded AssetListItem as the view state that MultiCallback branch 0 renders.
 */
package app.scan

import app.asset.view.AssetListItem

class ListItemLoaded(val listItem: AssetListItem) : AssetAttachmentViewData()
