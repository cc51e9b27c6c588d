/*
 * Navigation directions for the add-photo action carrying two boolean flags in a public map;
 * getArguments fills a Bundle using true for an unset isReceivePackage and false for an unset
 * isPreviousPhoto, and the getters report those same defaults.
 */
package app.packages.nav;

import com.obmevia.sightplanmobile.R;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class OpenAddPhotoDirections implements NavDirections {
  /**
   * Callers put Boolean values under isReceivePackage and isPreviousPhoto; any key left out falls
   * back to the defaults used in getArguments.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public boolean isReceivePackage() {
    // An unset flag reads as getArguments' default, so equals, hashCode and toString work with
    // either key unset.
    return !Boolean.FALSE.equals(arguments.get("isReceivePackage"));
  }

  @SuppressWarnings("unchecked")
  public boolean isPreviousPhoto() {
    return Boolean.TRUE.equals(arguments.get("isPreviousPhoto"));
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OpenAddPhotoDirections that = (OpenAddPhotoDirections) object;
    // A flag set explicitly to its default differs here from an unset one, even though the getters
    // and hashCode treat the two alike.
    if (arguments.containsKey("isReceivePackage") != that.arguments.containsKey("isReceivePackage")) {
      return false;
    }
    if (isReceivePackage() != that.isReceivePackage()) {
      return false;
    }
    if (arguments.containsKey("isPreviousPhoto") != that.arguments.containsKey("isPreviousPhoto")) {
      return false;
    }
    if (isPreviousPhoto() != that.isPreviousPhoto()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: with both flags at their defaults the running value is 31*1+1 = 32, then 31*32+0 =
    // 992, before the action id is folded in.
    result = 31 * result + (isReceivePackage() ? 1 : 0);
    result = 31 * result + (isPreviousPhoto() ? 1 : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "OpenAddPhoto(actionId=" + getActionId() + "){"
        + "isReceivePackage=" + isReceivePackage()
        + ", isPreviousPhoto=" + isPreviousPhoto()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.open_add_photo;
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isReceivePackage")) {
      boolean isReceivePackage = (boolean) arguments.get("isReceivePackage");
      __result.putBoolean("isReceivePackage", isReceivePackage);
    } else {
      // Written even when unset, so the destination always receives both flags.
      __result.putBoolean("isReceivePackage", true);
    }
    if (arguments.containsKey("isPreviousPhoto")) {
      boolean isPreviousPhoto = (boolean) arguments.get("isPreviousPhoto");
      __result.putBoolean("isPreviousPhoto", isPreviousPhoto);
    } else {
      __result.putBoolean("isPreviousPhoto", false);
    }
    return __result;
  }
}
