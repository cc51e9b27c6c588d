/*
 * Packages the single location_id argument for the navigation action R.id.open_make_selection. The
 * constructor requires a non-null location, so the getter, getArguments, equals and hashCode all
 * see that one entry, unless the public map is changed afterwards.
 */
package app.assetcreate.details;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;

import java.util.HashMap;

public final class OpenMakeSelectionAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressLint({"RestrictedAPI"})
    public OpenMakeSelectionAction(@NonNull String locationId) {
        // A null locationId throws here, so the object is never built without its one argument.
        if (locationId != null) {
            this.arguments.put("location_id", locationId);
        } else {
            throw new IllegalArgumentException("Argument \"location_id\" is marked as non-null but was passed a null value.");
        }
    }

    @NonNull
    public String getLocationId() {
        return (String)this.arguments.get("location_id");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            OpenMakeSelectionAction other = (OpenMakeSelectionAction)object;
            if (this.arguments.containsKey("location_id") != other.arguments.containsKey("location_id")) {
                return false;
            } else {
                return this.getLocationId() != null ? this.getLocationId().equals(other.getLocationId()) : other.getLocationId() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getActionId() {
        return R.id.open_make_selection;
    }

    @SuppressLint({"RestrictedAPI"})
    @NonNull
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("location_id")) {
            bundle.putString("location_id", (String)this.arguments.get("location_id"));
        }

        return bundle;
    }

    public int hashCode() {
        int hash;
        if (this.getLocationId() != null) {
            hash = this.getLocationId().hashCode();
        } else {
            hash = 0;
        }

        // With a location hash of h, the result is (h + 31) * 31 + R.id.open_make_selection; for h
        // = 0 that is 961 plus the action id.
        return (hash + 31) * 31 + R.id.open_make_selection;
    }

    public String toString() {
        return "OpenMakeSelectionAction(actionId=" + R.id.open_make_selection + "){locationId=" + this.getLocationId() + "}";
    }
}
