/*
 * Reads a destination's arguments back out of a Bundle. fromBundle is the only method here that
 * fills the map, and it insists on a non-null locationId. equals and hashCode depend only on that
 * id, with no action id involved.
 */
package app.assets.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class ReplaceAssetSearchArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    public static ReplaceAssetSearchArgs fromBundle(@NonNull Bundle bundle) {
        ReplaceAssetSearchArgs __result = new ReplaceAssetSearchArgs();
        // Setting the class loader before any read lets the Bundle unparcel its contents with this
        // app's classes.
        bundle.setClassLoader(ReplaceAssetSearchArgs.class.getClassLoader());
        // A missing key and a key mapped to null both throw IllegalArgumentException, so a
        // returned instance holds a non-null locationId.
        if (bundle.containsKey("locationId")) {
            String locationId;
            locationId = bundle.getString("locationId");
            if (locationId == null) {
                throw new IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("locationId", locationId);
        } else {
            throw new IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getLocationId() {
        return (String) arguments.get("locationId");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ReplaceAssetSearchArgs that = (ReplaceAssetSearchArgs) object;
        if (arguments.containsKey("locationId") != that.arguments.containsKey("locationId")) {
            return false;
        }
        if (getLocationId() != null ? !getLocationId().equals(that.getLocationId()) : that.getLocationId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null id contributes 0, giving 31. Otherwise the result is 31 plus the string's hash.
        result = 31 * result + (getLocationId() != null ? getLocationId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReplaceAssetSearchFragmentArgs{"
                + "locationId=" + getLocationId()
                + "}";
    }
}
