/*
 * Navigation action from the onboarding tab to the authentication screen, carrying an optional
 * screen mode and organisation name. Callers get a builder from
 * actionOnboardingFragmentToAuthenticationFragment() and chain setMode and setOrgName; the
 * navigation library then reads getActionId() and getArguments(). Arguments live in a map until
 * getArguments() copies them into a Bundle, filling defaults for any that were never set.
 */
package com.obmevia.sightplanmobile.authentication.marketing;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode;

import java.io.Serializable;
import java.util.HashMap;

public class OnBoardingTabFragmentDirections {
  private OnBoardingTabFragmentDirections() {
  }

  @NonNull
  public static ActionOnboardingFragmentToAuthenticationFragment actionOnboardingFragmentToAuthenticationFragment() {
    return new ActionOnboardingFragmentToAuthenticationFragment();
  }

  public static class ActionOnboardingFragmentToAuthenticationFragment implements NavDirections {
    /**
     * Holds only the arguments whose setter has been called. A key can be present with a null
     * value, and equals() treats that differently from an absent key.
     */
    private final HashMap arguments = new HashMap();

    private ActionOnboardingFragmentToAuthenticationFragment() {
    }

    @NonNull
    public ActionOnboardingFragmentToAuthenticationFragment setMode(
        @NonNull AuthenticationScreenMode mode) {
      // @NonNull is only an annotation, so a null mode has to be rejected here at run time.
      if (mode == null) {
        throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    @NonNull
    public ActionOnboardingFragmentToAuthenticationFragment setOrgName(
        @Nullable String orgName) {
      this.arguments.put("org_name", orgName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("mode")) {
        AuthenticationScreenMode mode = (AuthenticationScreenMode) this.arguments.get("mode");
        // A null mode goes through putParcelable, since null needs neither interface. A non-null
        // mode is written with whichever of Parcelable or Serializable its class implements.
        if (Parcelable.class.isAssignableFrom(AuthenticationScreenMode.class) || mode == null) {
          __outBundle.putParcelable("mode", Parcelable.class.cast(mode));
        } else if (Serializable.class.isAssignableFrom(AuthenticationScreenMode.class)) {
          __outBundle.putSerializable("mode", Serializable.class.cast(mode));
        } else {
          throw new UnsupportedOperationException(AuthenticationScreenMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Without setMode the bundle still gets LOGIN, so the destination always receives a mode.
        __outBundle.putSerializable("mode", AuthenticationScreenMode.LOGIN);
      }
      if (this.arguments.containsKey("org_name")) {
        __outBundle.putString("org_name", (String) this.arguments.get("org_name"));
      } else {
        // org_name is always written, as null when unset, so the key is present in every bundle.
        __outBundle.putString("org_name", null);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_onboardingFragment_to_authenticationFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public AuthenticationScreenMode getMode() {
      // Reads the map directly, without the LOGIN default that getArguments applies, so it returns
      // null until setMode has been called.
      return (AuthenticationScreenMode) this.arguments.get("mode");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getOrgName() {
      return (String) this.arguments.get("org_name");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOnboardingFragmentToAuthenticationFragment that = (ActionOnboardingFragmentToAuthenticationFragment) object;
      // Key presence is compared before values. An action after setOrgName(null) is therefore
      // unequal to one where setOrgName was never called, even though getOrgName() returns null
      // for both.
      if (this.arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
        return false;
      }
      if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
        return false;
      }
      if (this.arguments.containsKey("org_name") != that.arguments.containsKey("org_name")) {
        return false;
      }
      if (getOrgName() != null ? !getOrgName().equals(that.getOrgName()) : that.getOrgName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Only values feed the hash, so actions that differ just in which keys are present still
      // hash alike, which stays consistent with equals.
      result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
      result = 31 * result + (getOrgName() != null ? getOrgName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOnboardingFragmentToAuthenticationFragment(actionId=" + getActionId() + "){"
          + "mode=" + getMode()
          + ", orgName=" + getOrgName()
          + "}";
    }
  }
}
