/*
 * A navigation action that carries one required string, locationId, to the
 * open_asset_search_selection_action destination. The constructor stores the id in the arguments
 * map, and getArguments copies it into a Bundle for the navigation controller. equals, hashCode
 * and toString all derive from that id plus the action id.
 */
package app.assets.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;
import java.util.HashMap;

public final class OpenAssetSearchSelectionAction implements NavDirections {
    /**
     * Keyed by argument name. As filled by the constructor, it holds a non-null locationId.
     */
    public final HashMap arguments = new HashMap();

    public OpenAssetSearchSelectionAction(String locationId) {
        // Rejecting null here means a constructed action carries a usable id into getArguments.
        if (locationId == null) {
            throw new IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.");
        }
        arguments.put("locationId", locationId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Only keys present in the map are copied. With no locationId, the Bundle is returned
        // empty.
        if (arguments.containsKey("locationId")) {
            String locationId = (String) arguments.get("locationId");
            __result.putString("locationId", locationId);
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.open_asset_search_selection_action;
    }

    @SuppressWarnings("unchecked")
    public String getLocationId() {
        return (String) arguments.get("locationId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OpenAssetSearchSelectionAction that = (OpenAssetSearchSelectionAction) object;
        // Two actions are equal only with the same key presence, equal or both-null ids and the
        // same action id, which are the inputs hashCode uses.
        if (arguments.containsKey("locationId") != that.arguments.containsKey("locationId")) {
            return false;
        }
        if (getLocationId() != null ? !getLocationId().equals(that.getLocationId()) : that.getLocationId() != null) {
            return false;
        }
        return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getLocationId() != null ? getLocationId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "OpenAssetSearchSelectionAction(actionId=" + getActionId() + "){"
                + "locationId=" + getLocationId()
                + "}";
    }
}
