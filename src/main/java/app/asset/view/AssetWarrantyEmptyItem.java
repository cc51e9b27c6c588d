/*
 * Marks a warranty list's empty state; it has no fields, so any two instances are equal and all
 * share one hash taken from a string resource id.
 */
package app.asset.view;

import com.obmevia.sightplanmobile.R;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssetWarrantyEmptyItem extends AssetWarrantyItem2 {
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetWarrantyEmptyItem)) {
            return false;
        }
        // With no fields to compare, the type check alone decides equality.
        return true;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(R.string.asset_warranty_empty_item_hash_code_2);
    }

    @Override
    @NotNull
    public String toString() {
        return "AssetWarrantyEmptyItem(headerText=2132017451)";
    }
}
