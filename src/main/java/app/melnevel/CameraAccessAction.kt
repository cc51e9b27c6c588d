/*
 * Implements EditResultCallback with empty bodies, so a finished or cancelled edit triggers
 * nothing here.
 */
package app.melnevel

import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback

public class CameraAccessAction : EditResultCallback {
  override fun onEditAttemptCompleted(editedTaskId: String?, isDraft: Boolean, results: MutableMap<String, String>?) {
  }

  override fun onEditCancelled(editedTaskId: String) {
  }
}
