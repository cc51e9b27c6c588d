package app.asset.view;

/**
 * Common type of the asset list and recall rows (values, links, loading and error rows); the rows carry their own data.
 */
public abstract class AssetListItemBase {
}
