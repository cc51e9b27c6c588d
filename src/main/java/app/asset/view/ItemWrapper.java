/*
 * Wraps one non-null AssetItem from the tasks package so it can stand wherever an AssetItemBase is
 * expected.
 */
package app.asset.view;

import app.tasks.AssetItem;

import org.jetbrains.annotations.NotNull;

public final class ItemWrapper extends AssetItemBase {
    @NotNull
    public final AssetItem item;

    public ItemWrapper(@NotNull AssetItem assetItem) {
        this.item = assetItem;
    }
}
