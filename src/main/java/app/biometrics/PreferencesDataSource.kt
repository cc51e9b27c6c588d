/*
 * Declares a SharedPreferencesDataSource for ToggleState values, built from a SharedPreferences
 * instance and a FileOperations serializer.
 */
package app.biometrics

import android.content.SharedPreferences
import app.support.FileOperations
import com.obmevia.sightplanmobile.biometrics.data.SharedPreferencesDataSource

class PreferencesDataSource(
  val preferences: SharedPreferences,
  val serializer: FileOperations
) :
  SharedPreferencesDataSource<ToggleState>
