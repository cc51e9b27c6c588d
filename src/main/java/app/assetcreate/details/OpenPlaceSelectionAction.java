/*
 * Packages the optional isTaskAssigned flag for the navigation action R.id.open_place_selection.
 * The constructor adds nothing, so a missing flag reads as false both in the getter and in the
 * Bundle.
 */
package app.assetcreate.details;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;

import java.util.HashMap;

public final class OpenPlaceSelectionAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    public OpenPlaceSelectionAction() {
    }

    public boolean isTaskAssigned() {
        // Boolean.TRUE.equals returns false for a missing key or a stored null, so this never
        // throws when unboxing.
        return Boolean.TRUE.equals(this.arguments.get("isTaskAssigned"));
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            OpenPlaceSelectionAction other = (OpenPlaceSelectionAction)object;
            if (this.arguments.containsKey("isTaskAssigned") != other.arguments.containsKey("isTaskAssigned")) {
                return false;
            } else {
                return this.isTaskAssigned() == other.isTaskAssigned();
            }
        } else {
            return false;
        }
    }

    @Override
    public int getActionId() {
        return R.id.open_place_selection;
    }

    @SuppressLint({"RestrictedAPI"})
    @NonNull
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("isTaskAssigned")) {
            bundle.putBoolean("isTaskAssigned", (Boolean)this.arguments.get("isTaskAssigned"));
        } else {
            bundle.putBoolean("isTaskAssigned", false);
        }

        return bundle;
    }

    public int hashCode() {
        byte flag;
        if (this.isTaskAssigned()) {
            flag = 1;
        } else {
            flag = 0;
        }

        // Gives 961 + R.id.open_place_selection when the flag is false, and 992 +
        // R.id.open_place_selection when it is true.
        return (flag + 31) * 31 + R.id.open_place_selection;
    }

    public String toString() {
        return "OpenPlaceSelectionAction(actionId=" + R.id.open_place_selection + "){isTaskAssigned=" + this.isTaskAssigned() + "}";
    }
}
