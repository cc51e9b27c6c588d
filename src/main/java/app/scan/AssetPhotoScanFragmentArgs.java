/*
 * Reads the photo scan screen's start-up arguments from a Bundle into a string-keyed map and
 * exposes them through typed getters. fromBundle always stores all three keys and puts in a
 * default for any key the bundle lacks. equals, hashCode and toString all read through the
 * getters, so they rely on those keys being present.
 */
package app.scan;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanMode;

import java.io.Serializable;
import java.util.HashMap;

public final class AssetPhotoScanFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. The getters cast and unbox these entries, so a map without
     * navAsArrow or addScanTab makes isNavAsArrow or isAddScanTab throw NullPointerException.
     */
    public final HashMap values = new HashMap();

    @NonNull
    public static AssetPhotoScanFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AssetPhotoScanFragmentArgs assetPhotoScanFragmentArgs = new AssetPhotoScanFragmentArgs();
        // Set before any get, so that a Parcelable or Serializable value in the bundle is rebuilt
        // with this app's class loader.
        bundle.setClassLoader(AssetPhotoScanFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("startingMode")) {
            if (Parcelable.class.isAssignableFrom(AssetPhotoScanMode.class) || Serializable.class.isAssignableFrom(AssetPhotoScanMode.class)) {
                AssetPhotoScanMode assetPhotoScanMode = (AssetPhotoScanMode) bundle.get("startingMode");
                // A key that is present but holds null is rejected rather than defaulted; only an
                // absent key falls back to SCAN.
                if (assetPhotoScanMode == null) {
                    throw new IllegalArgumentException("Argument \"startingMode\" is marked as non-null but was passed a null value.");
                }
                assetPhotoScanFragmentArgs.values.put("startingMode", assetPhotoScanMode);
            } else {
                throw new UnsupportedOperationException(AssetPhotoScanMode.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            assetPhotoScanFragmentArgs.values.put("startingMode", AssetPhotoScanMode.SCAN);
        }
        if (bundle.containsKey("navAsArrow")) {
            // An absent key defaults to false here, and addScanTab defaults to true below, so an
            // empty bundle gives SCAN, false, true.
            assetPhotoScanFragmentArgs.values.put("navAsArrow", Boolean.valueOf(bundle.getBoolean("navAsArrow")));
        } else {
            assetPhotoScanFragmentArgs.values.put("navAsArrow", Boolean.FALSE);
        }
        if (bundle.containsKey("addScanTab")) {
            assetPhotoScanFragmentArgs.values.put("addScanTab", Boolean.valueOf(bundle.getBoolean("addScanTab")));
        } else {
            assetPhotoScanFragmentArgs.values.put("addScanTab", Boolean.TRUE);
        }
        return assetPhotoScanFragmentArgs;
    }

    public final boolean isAddScanTab() {
        return (Boolean) this.values.get("addScanTab");
    }

    public final boolean isNavAsArrow() {
        return (Boolean) this.values.get("navAsArrow");
    }

    public final AssetPhotoScanMode getStartingMode() {
        return (AssetPhotoScanMode) this.values.get("startingMode");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AssetPhotoScanFragmentArgs assetPhotoScanFragmentArgs = (AssetPhotoScanFragmentArgs) object;
        if (this.values.containsKey("startingMode") != assetPhotoScanFragmentArgs.values.containsKey("startingMode")) {
            return false;
        }
        // Compares the modes in a way that tolerates null; two null modes count as equal.
        if (getStartingMode() != null ? !getStartingMode().equals(assetPhotoScanFragmentArgs.getStartingMode()) : assetPhotoScanFragmentArgs.getStartingMode() != null) {
            return false;
        }
        if (this.values.containsKey("navAsArrow") == assetPhotoScanFragmentArgs.values.containsKey("navAsArrow") && isNavAsArrow() == assetPhotoScanFragmentArgs.isNavAsArrow() && this.values.containsKey("addScanTab") == assetPhotoScanFragmentArgs.values.containsKey("addScanTab")) {
            return isAddScanTab() == assetPhotoScanFragmentArgs.isAddScanTab();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Example: a null mode with navAsArrow true and addScanTab true gives 31 * ((0 + 31) * 31
        // + 1) + 1 = 31 * 962 + 1 = 29823.
        int hashCode = 31 * ((((getStartingMode() != null ? getStartingMode().hashCode() : 0) + 31) * 31) + (isNavAsArrow() ? 1 : 0));
        if (isAddScanTab()) {
            i = 1;
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "AssetPhotoScanFragmentArgs{startingMode=" + getStartingMode() + ", navAsArrow=" + isNavAsArrow() + ", addScanTab=" + isAddScanTab() + "}";
    }
}
