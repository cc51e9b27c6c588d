package app.asset.view;

/**
 * Common type of the warranty tab rows (headers, details, files, the empty row); the rows carry their own data.
 */
public abstract class AssetWarrantyItem2 {
}
