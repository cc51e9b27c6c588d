/*
 * Packages the arguments for the navigation action R.id.open_camera: a starting AssetPhotoScanMode
 * and two flags, navAsArrow and addScanTab. The constructor leaves the map empty, so the getters
 * and getArguments fall back to defaults for any missing key. Those defaults are false for
 * navAsArrow, true for addScanTab, and SCAN for startingMode in the Bundle. equals and hashCode
 * compare through the same getters.
 */
package app.assetcreate.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanMode;

import java.io.Serializable;
import java.util.HashMap;

public final class OpenCameraAction implements NavDirections {
    /**
     * Starts empty; no method shown here puts entries into it.
     */
    public final HashMap arguments;

    public OpenCameraAction() {
        this.arguments = new HashMap();
    }

    public boolean isAddScanTab() {
        // A missing addScanTab key reads as true, the same default that getArguments writes into
        // the Bundle.
        return this.arguments.containsKey("addScanTab") ? (Boolean)this.arguments.get("addScanTab") : true;
    }

    public boolean isNavAsArrow() {
        return this.arguments.containsKey("navAsArrow") ? (Boolean)this.arguments.get("navAsArrow") : false;
    }

    @NonNull
    public AssetPhotoScanMode getStartingMode() {
        // When no startingMode is stored, this returns null despite the @NonNull annotation, while
        // getArguments puts SCAN into the Bundle for the same case.
        return (AssetPhotoScanMode)this.arguments.get("startingMode");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            OpenCameraAction other = (OpenCameraAction)object;
            // A missing key and an explicitly stored default do not compare equal, because key
            // presence is checked before the values are.
            if (this.arguments.containsKey("startingMode") != other.arguments.containsKey("startingMode")) {
                return false;
            } else if (this.getStartingMode() != null ? this.getStartingMode().equals(other.getStartingMode()) : other.getStartingMode() == null) {
                if (this.arguments.containsKey("navAsArrow") != other.arguments.containsKey("navAsArrow")) {
                    return false;
                } else if (this.isNavAsArrow() != other.isNavAsArrow()) {
                    return false;
                } else if (this.arguments.containsKey("addScanTab") != other.arguments.containsKey("addScanTab")) {
                    return false;
                } else {
                    return this.isAddScanTab() == other.isAddScanTab();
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
        return R.id.open_camera;
    }

    @SuppressLint({"RestrictedAPI"})
    @NonNull
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("startingMode")) {
            AssetPhotoScanMode startingMode = (AssetPhotoScanMode)this.arguments.get("startingMode");
            // Uses putParcelable when the mode class is Parcelable or the value is null. Otherwise
            // it uses putSerializable, which enums satisfy because Enum implements Serializable.
            // Only a class that is neither of the two reaches the exception.
            if (!Parcelable.class.isAssignableFrom(AssetPhotoScanMode.class) && startingMode != null) {
                if (!Serializable.class.isAssignableFrom(AssetPhotoScanMode.class)) {
                    throw new UnsupportedOperationException(AssetPhotoScanMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                bundle.putSerializable("startingMode", Serializable.class.cast(startingMode));
            } else {
                bundle.putParcelable("startingMode", Parcelable.class.cast(startingMode));
            }
        } else {
            // Without a stored mode, the destination always receives SCAN, so every Bundle built
            // here carries all three keys.
            bundle.putSerializable("startingMode", AssetPhotoScanMode.SCAN);
        }

        if (this.arguments.containsKey("navAsArrow")) {
            bundle.putBoolean("navAsArrow", (Boolean)this.arguments.get("navAsArrow"));
        } else {
            bundle.putBoolean("navAsArrow", false);
        }

        if (this.arguments.containsKey("addScanTab")) {
            bundle.putBoolean("addScanTab", (Boolean)this.arguments.get("addScanTab"));
        } else {
            bundle.putBoolean("addScanTab", true);
        }

        return bundle;
    }

    public int hashCode() {
        int hash;
        if (this.getStartingMode() != null) {
            hash = this.getStartingMode().hashCode();
        } else {
            hash = 0;
        }

        // Folds the mode hash, then navAsArrow, then addScanTab, then the action id. With no mode
        // and the default flags the values are 961, then 29791, then (1 + 29791) * 31 = 923552,
        // giving 923552 + R.id.open_camera.
        int result = (hash + 31) * 31;
        byte flag;
        if (this.isNavAsArrow()) {
            flag = 1;
        } else {
            flag = 0;
        }

        hash = (flag + result) * 31;
        if (this.isAddScanTab()) {
            flag = 1;
        } else {
            flag = 0;
        }

        return (flag + hash) * 31 + R.id.open_camera;
    }

    public String toString() {
        return "OpenCameraAction(actionId=" + R.id.open_camera + "){startingMode=" + this.getStartingMode() + ", navAsArrow=" + this.isNavAsArrow() + ", addScanTab=" + this.isAddScanTab() + "}";
    }
}
