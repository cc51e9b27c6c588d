package app.asset.view;

/**
 * Common type of the asset detail rows (specs, photos, headers, tags and the like); the rows carry their own data.
 */
public abstract class AssetItemBase {
}
