/*
 * Packages the arguments for the navigation action R.id.open_asset_type: the category id and name,
 * a location id, a task-assigned flag, and an is_subtype flag that is always set to false here.
 * The constructor fills the arguments map, the getters cast values back out of it, and
 * getArguments copies each present entry into a Bundle under the same key for the destination to
 * read. equals and hashCode both go through the getters, so instances with equal argument values
 * compare equal and hash alike.
 */
package app.assetcreate.details;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;

import java.util.HashMap;

public final class OpenAssetTypeAction2 implements NavDirections {
    /**
     * Holds argument values keyed by the same strings used in the Bundle. It is raw and public, so
     * its entries can be changed after construction, and the getters cast whatever is stored
     * there.
     */
    public final HashMap arguments = new HashMap();

    @SuppressLint({"RestrictedAPI"})
    public OpenAssetTypeAction2(@NonNull String categoryId, @NonNull String categoryName, @NonNull String locationId, boolean isTaskAssigned) {
        this.arguments.put("category_id", categoryId);
        this.arguments.put("category_name", categoryName);
        this.arguments.put("is_subtype", false);
        if (locationId != null) {
            this.arguments.put("location_id", locationId);
            this.arguments.put("isTaskAssigned", isTaskAssigned);
        } else {
            throw new IllegalArgumentException("Argument \"location_id\" is marked as non-null but was passed a null value.");
        }
    }

    @NonNull
    public String getCategoryId() {
        return (String)this.arguments.get("category_id");
    }

    @NonNull
    public String getCategoryName() {
        return (String)this.arguments.get("category_name");
    }

    public boolean isSubtype() {
        // Unboxes the stored Boolean, so a missing is_subtype entry would throw
        // NullPointerException here; the constructor always sets it, to false.
        return (Boolean)this.arguments.get("is_subtype");
    }

    public boolean isTaskAssigned() {
        return (Boolean)this.arguments.get("isTaskAssigned");
    }

    @NonNull
    public String getLocationId() {
        return (String)this.arguments.get("location_id");
    }

    /**
     * Fields are checked in a fixed order: category id, category name, subtype, location, task
     * flag. For each one, key presence must match first and then the values, with two nulls
     * counting as equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            OpenAssetTypeAction2 other = (OpenAssetTypeAction2)object;
            if (this.arguments.containsKey("category_id") != other.arguments.containsKey("category_id")) {
                return false;
            } else if (this.getCategoryId() != null ? this.getCategoryId().equals(other.getCategoryId()) : other.getCategoryId() == null) {
                if (this.arguments.containsKey("category_name") != other.arguments.containsKey("category_name")) {
                    return false;
                } else if (this.getCategoryName() != null ? this.getCategoryName().equals(other.getCategoryName()) : other.getCategoryName() == null) {
                    if (this.arguments.containsKey("is_subtype") != other.arguments.containsKey("is_subtype")) {
                        return false;
                    } else if (this.isSubtype() != other.isSubtype()) {
                        return false;
                    } else if (this.arguments.containsKey("location_id") != other.arguments.containsKey("location_id")) {
                        return false;
                    } else if (this.getLocationId() != null ? this.getLocationId().equals(other.getLocationId()) : other.getLocationId() == null) {
                        if (this.arguments.containsKey("isTaskAssigned") != other.arguments.containsKey("isTaskAssigned")) {
                            return false;
                        } else {
                            return this.isTaskAssigned() == other.isTaskAssigned();
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getActionId() {
        return R.id.open_asset_type;
    }

    @SuppressLint({"RestrictedAPI"})
    @NonNull
    public Bundle getArguments() {
        // Keys missing from the map are left out of the Bundle, with no defaults added. For an
        // instance built by the constructor, all five keys are present.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("category_id")) {
            bundle.putString("category_id", (String)this.arguments.get("category_id"));
        }

        if (this.arguments.containsKey("category_name")) {
            bundle.putString("category_name", (String)this.arguments.get("category_name"));
        }

        if (this.arguments.containsKey("is_subtype")) {
            bundle.putBoolean("is_subtype", (Boolean)this.arguments.get("is_subtype"));
        }

        if (this.arguments.containsKey("location_id")) {
            bundle.putString("location_id", (String)this.arguments.get("location_id"));
        }

        if (this.arguments.containsKey("isTaskAssigned")) {
            bundle.putBoolean("isTaskAssigned", (Boolean)this.arguments.get("isTaskAssigned"));
        }

        return bundle;
    }

    public int hashCode() {
        // Folds the five fields, then the action id, using the usual 31 multiplier, with int
        // overflow wrapping silently. With zero string hashes and both flags false, the
        // intermediate values run 31, 29791 and 923521, and the result is 887503681 +
        // R.id.open_asset_type.
        int result = (this.getCategoryId() != null ? this.getCategoryId().hashCode() : 0) + 31;
        int hash = this.getCategoryName() != null ? this.getCategoryName().hashCode() : 0;
        hash = (result * 31 + hash) * 31;
        byte flag;
        if (this.isSubtype()) {
            flag = 1;
        } else {
            flag = 0;
        }

        result = (flag + hash) * 31;
        if (this.getLocationId() != null) {
            hash = this.getLocationId().hashCode();
        } else {
            hash = 0;
        }

        if (this.isTaskAssigned()) {
            flag = 1;
        } else {
            flag = 0;
        }

        return ((hash + result) * 31 + flag) * 31 + R.id.open_asset_type;
    }

    public String toString() {
        return "OpenAssetTypeAction(actionId=" + R.id.open_asset_type + "){categoryId=" + this.getCategoryId() + ", categoryName=" + this.getCategoryName() + ", isSubtype=" + this.isSubtype() + ", locationId=" + this.getLocationId() + ", isTaskAssigned=" + this.isTaskAssigned() + "}";
    }
}
