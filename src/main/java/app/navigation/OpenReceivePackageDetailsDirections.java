/*
 * Navigation action for the receive-package-details destination that keeps its three arguments,
 * code, note and resident, in a public HashMap that callers fill directly. The getters cast map
 * entries to their types, and equals and hashCode compare those values. getArguments turns the map
 * into a Bundle and writes null for any key never put.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel;

import java.io.Serializable;
import java.util.HashMap;

public final class OpenReceivePackageDetailsDirections implements NavDirections {

    public final HashMap arguments = new HashMap();

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            OpenReceivePackageDetailsDirections that = (OpenReceivePackageDetailsDirections) object;
            // Presence is compared before value, so a key holding null and a missing key are
            // unequal even though both getters return null.
            if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
                return false;
            } else if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
                return false;
            } else if (arguments.containsKey("note") != that.arguments.containsKey("note")) {
                return false;
            } else if (getNote() != null ? !getNote().equals(that.getNote()) : that.getNote() != null) {
                return false;
            } else if (arguments.containsKey("resident") != that.arguments.containsKey("resident")) {
                return false;
            } else if (getResident() != null ? !getResident().equals(that.getResident()) : that.getResident() != null) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
        result = 31 * result + (getNote() != null ? getNote().hashCode() : 0);
        result = 31 * result + (getResident() != null ? getResident().hashCode() : 0);
        // Presence is not hashed, but objects that are equal by equals still hash alike. With all
        // three values null, 1 becomes 31, then 961, then 29791, and the action id is added last.
        result = 31 * result + getActionId();
        return result;
    }

    public String toString() {
        return "OpenReceivePackageDetails(actionId=" + getActionId() + "){code=" + getCode() + ", note=" + getNote() + ", resident=" + getResident() + "}";
    }

    @Override
    public int getActionId() {
        return R.id.open_receive_package_details_directions;
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        if (arguments.containsKey("code")) {
            String code = (String) arguments.get("code");
            result.putString("code", code);
        } else {
            result.putString("code", null);
        }
        if (arguments.containsKey("note")) {
            String note = (String) arguments.get("note");
            result.putString("note", note);
        } else {
            result.putString("note", null);
        }
        if (arguments.containsKey("resident")) {
            UserViewModel resident = (UserViewModel) arguments.get("resident");
            // The null check sends a null resident through putParcelable whatever the class
            // implements. A non-null value needs Parcelable first, then Serializable, and
            // otherwise throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(UserViewModel.class) || resident == null) {
                result.putParcelable("resident", Parcelable.class.cast(resident));
            } else if (Serializable.class.isAssignableFrom(UserViewModel.class)) {
                result.putSerializable("resident", Serializable.class.cast(resident));
            } else {
                throw new UnsupportedOperationException(UserViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent resident still gets a null entry, so the Bundle always carries all three
            // keys.
            result.putSerializable("resident", null);
        }
        return result;
    }

    /**
     * A non-String stored under code makes this cast throw ClassCastException, which also breaks
     * equals, hashCode and toString.
     */
    public String getCode() {
        return (String) arguments.get("code");
    }

    public String getNote() {
        return (String) arguments.get("note");
    }

    public UserViewModel getResident() {
        return (UserViewModel) arguments.get("resident");
    }
}
