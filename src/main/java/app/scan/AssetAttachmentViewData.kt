package app.scan

/**
 * What the scanned-asset card shows: the loaded list item (ListItemLoaded), or the scan prompt
 * (ScanModeHolder) when there is none.
 */
abstract class AssetAttachmentViewData
