/*
 * Declares an error row type that adds nothing to its base.
 */
package app.asset.view;

public final class AssetListErrorItem extends AssetListItemBase {}
