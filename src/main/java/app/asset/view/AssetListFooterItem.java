/*
 * Declares a footer row type that adds no fields or behaviour.
 */
package app.asset.view;

public final class AssetListFooterItem extends AssetItemBase {}
