/*
 * Declares a loading row type that adds nothing to its base.
 */
package app.asset.view;

public final class AssetListLoadingItem extends AssetListItemBase {}
