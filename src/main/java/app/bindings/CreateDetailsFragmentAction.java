/*
 * Navigation directions for the global create-details action: getActionId gives the destination
 * id, and getArguments turns the one openWithDescriptionFocus flag kept in the arguments map into
 * a Bundle.
 */
package app.bindings;

import android.os.Bundle;

import com.obmevia.sightplanmobile.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class CreateDetailsFragmentAction implements NavDirections {
    public final HashMap arguments= new HashMap();

    public final boolean getOpenWithDescriptionFocus() {
        // Reads false when the key is missing or holds anything other than Boolean.TRUE, including
        // null.
        return Boolean.TRUE.equals(this.arguments.get("openWithDescriptionFocus"));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null) {
            Class otherClass = other.getClass();
            if (CreateDetailsFragmentAction.class == otherClass) {
                CreateDetailsFragmentAction that = (CreateDetailsFragmentAction) other;
                // A missing key and an explicit false read alike through the getter, so key
                // presence is compared first to keep them unequal.
                if (this.arguments.containsKey("openWithDescriptionFocus") != that.arguments.containsKey("openWithDescriptionFocus")) {
                    return false;
                }
                return this.getOpenWithDescriptionFocus() == that.getOpenWithDescriptionFocus();
            }
        }
        return false;
    }

    @Override
    public final int getActionId() {
        return R.id.action_global_create_details_fragment;
    }

    @Override
    public final Bundle getArguments() {
        Bundle var1 = new Bundle();
        if (this.arguments.containsKey("openWithDescriptionFocus")) {
            // Unboxing requires a non-null Boolean under this key; a null value throws
            // NullPointerException.
            boolean var2 = (Boolean) this.arguments.get("openWithDescriptionFocus");
            var1.putBoolean("openWithDescriptionFocus", var2);
        } else {
            var1.putBoolean("openWithDescriptionFocus", false);
        }

        return var1;
    }

    @Override
    public final int hashCode() {
        // A true flag gives (1 + 31) * 31 + actionId = 992 + actionId; a false flag gives 961 +
        // actionId.
        return ((this.getOpenWithDescriptionFocus() ? 1 : 0) + 31) * 31 + this.getActionId();
    }

    @Override
    public final String toString() {
        return "ActionGlobalCreateDetailsFragment(actionId=" + this.getActionId() + "){"
                + "openWithDescriptionFocus=" + this.getOpenWithDescriptionFocus() + "}";
    }
}
