/*
 * Declares a warranty row type that adds nothing to its base.
 */
package app.asset.view;

public final class AssetWarrantyItem extends AssetItemBase {}
