/*
 * A navigation action for open_place_selection_action with one optional boolean, isTaskAssigned,
 * which defaults to false. No method here puts a value into arguments, so unless a caller fills
 * the public map, getArguments sends false and isTaskAssigned returns false.
 */
package app.assets.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;
import java.util.HashMap;

public final class OpenPlaceSelectionAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("isTaskAssigned")) {
            boolean isTaskAssigned = (Boolean) arguments.get("isTaskAssigned");
            __result.putBoolean("isTaskAssigned", isTaskAssigned);
        } else {
            // A missing key falls back to false, so the destination still receives the argument.
            __result.putBoolean("isTaskAssigned", false);
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.open_place_selection_action;
    }

    @SuppressWarnings("unchecked")
    public boolean isTaskAssigned() {
        // Boolean.TRUE.equals treats a missing key or a null value as false without unboxing.
        return Boolean.TRUE.equals(arguments.get("isTaskAssigned"));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OpenPlaceSelectionAction that = (OpenPlaceSelectionAction) object;
        // Key presence is compared on its own. An action with no key and one holding false are
        // therefore unequal, even though both report false and share a hash code.
        if (arguments.containsKey("isTaskAssigned") != that.arguments.containsKey("isTaskAssigned")) {
            return false;
        }
        if (isTaskAssigned() != that.isTaskAssigned()) {
            return false;
        }
        return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (isTaskAssigned() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "OpenPlaceSelectionAction(actionId=" + getActionId() + "){"
                + "isTaskAssigned=" + isTaskAssigned()
                + "}";
    }
}
