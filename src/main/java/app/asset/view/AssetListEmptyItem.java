/*
 * Models the asset list's empty-state row: a fixed pair of string resource ids for main and sub
 * text, one constant key, and value equality over those two ids.
 */
package app.asset.view;

import com.obmevia.sightplanmobile.R;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssetListEmptyItem extends AssetListBaseItem {
    public final int mainText;
    public final int subText;

    public AssetListEmptyItem() {
        super(AssetListItemType.EMPTY);
        this.mainText = R.string.asset_list_empty_item_main_text;
        this.subText = R.string.asset_list_empty_item_sub_text;
    }

    @Override
    @NotNull
    public String getKey() {
        // All instances return this same key, so key-based diffing treats any two empty items as
        // the same row.
        return "emptyItem";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetListEmptyItem)) {
            return false;
        }
        AssetListEmptyItem assetListEmptyItem = (AssetListEmptyItem)obj;
        return this.mainText == assetListEmptyItem.mainText && this.subText == assetListEmptyItem.subText;
    }

    @Override
    public int hashCode() {
        // Combines the ids as 31 * mainText + subText, hashing the same two fields that equals
        // compares.
        return Integer.hashCode(this.mainText) * 31 + Integer.hashCode(this.subText);
    }

    @Override
    @NotNull
    public String toString() {
        return "AssetListEmptyItem(mainText=" + this.mainText + ", subText=" + this.subText + ")";
    }
}
