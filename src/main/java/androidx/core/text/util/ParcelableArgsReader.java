/*
 * Reads typed Parcelable arguments out of Intents and Bundles for several screens, each method
 * pairing one key with one expected class through the class-checked getParcelable or
 * getParcelableExtra overloads. Most lookups share the "bundleArgs" key, so the requested class,
 * not the key, tells the entries apart; every result comes back as Object and callers must cast
 * it.
 */
package androidx.core.text.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.obmevia.sightplanmobile.authentication.AuthenticationActivity;
import com.obmevia.sightplanmobile.authentication.ui.PasswordResetConfirmationDialogFragment;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceParentController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceSummaryController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceTimeframeController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.BusinessHoursDialogFragment;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.AssetBundleArgs;

public abstract class ParcelableArgsReader {

  /**
   * Shared key used by all but two methods; a Bundle keeps one value per key, so a single Bundle
   * can carry only one of these argument objects under it.
   */
  private static final String BUNDLE_ARGS = "bundleArgs";

  /**
   * The typed overload yields null when the extra is absent or is not an
   * AuthenticationActivity.BundleArgs, so callers must handle null before casting.
   */
  public static Object getAuthenticationArgs(Intent intent) {
    return intent.getParcelableExtra(BUNDLE_ARGS, AuthenticationActivity.BundleArgs.class);
  }

  public static Object getPasswordResetConfirmationArgs(Bundle bundle) {
    return bundle.getParcelable(BUNDLE_ARGS, PasswordResetConfirmationDialogFragment.BundleArgs.class);
  }

  /**
   * Uses its own key, "ClientCallbackMessenger", instead of BUNDLE_ARGS, and expects a Messenger.
   */
  public static Object getClientCallbackMessenger(Intent intent) {
    return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
  }

  public static Object getAppointmentPreferenceParentArgs(Bundle bundle) {
    return bundle.getParcelable(BUNDLE_ARGS,
        AppointmentPreferenceParentController.BundleArgs.class);
  }

  public static Object getAppointmentPreferenceSummaryArgs(Bundle bundle) {
    return bundle.getParcelable(BUNDLE_ARGS,
        AppointmentPreferenceSummaryController.BundleArgs.class);
  }

  public static Object getAppointmentPreferenceTimeframeArgs(Bundle bundle) {
    return bundle.getParcelable(BUNDLE_ARGS,
        AppointmentPreferenceTimeframeController.BundleArgs.class);
  }

  public static Object getBusinessHoursArgs(Bundle bundle) {
    return bundle.getParcelable(BUNDLE_ARGS,
        BusinessHoursDialogFragment.BundleArgs.class);
  }

  /**
   * Reads "assetArgs", the only Bundle lookup that does not use BUNDLE_ARGS.
   */
  public static Object getAssetArgs(Bundle bundle) {
    return bundle.getParcelable("assetArgs", AssetBundleArgs.class);
  }
}
