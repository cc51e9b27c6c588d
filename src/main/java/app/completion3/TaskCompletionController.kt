/*
 * Links a form template to its nested edit screens. It opens them on the fragment stack, maps each
 * one back to its form field, and publishes field changes and form validity. Edit listeners call
 * publishFieldUpdate when an edit ends. That method emits through two BehaviorSubjects, so late
 * subscribers still receive the latest state, and then posts a stack request.
 */
package app.completion3

import android.content.pm.ActivityInfo
import app.args.RatingArgs
import app.args.RatingCompletionFragment
import app.nav.FlaggedFragmentScreen
import app.nav.FragmentStackManager
import app.nav.FragmentTransitionAnimations
import app.nav.ShowFragmentRequest
import app.taskedit.CompletableEditFragment
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldType
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import androidx.fragment.app.FragmentActivity

class TaskCompletionController(val fragmentStackHelper: FragmentStackManager,
                               val formTemplate: SPFormTemplate, activity: FragmentActivity) {
  val formStateSubject: BehaviorSubject<FormFieldUpdate> = BehaviorSubject.create()
  val validSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

  /**
   * Weak, so the controller does not keep the activity alive; restoreOrientation does nothing once
   * the activity has been collected.
   */
  val activityRef = WeakReference(activity)

  /**
   * Rating screens carry their field id in RatingArgs; other screens use the key written by
   * putTargetFieldId. Throws IllegalArgumentException when the id is missing or names no field in
   * the template.
   */
  fun getFieldForFragment(fragment: CompletableEditFragment): FormField {
    val isRatingFragment = fragment is RatingCompletionFragment

    val fieldId = if (isRatingFragment) {
      val args = RatingArgs.fromBundle(fragment.wrappedArguments())
      args.formFieldId
    } else {
      fragment.wrappedArguments().getString("targetFormFieldId")
    }

    if (fieldId == null) {
      throw IllegalArgumentException("Could not find fieldId for completionFragment = $fragment")
    }

    return formTemplate.getField(fieldId)
        ?: throw IllegalArgumentException("Could not find form for id = $fieldId")
  }

  fun popNestedFragment(): Boolean {
    // With no back stack, returns false and posts nothing.
    return if (!fragmentStackHelper.hasBackStack()) {
      false
    } else {
      fragmentStackHelper.postStackOp(ShowFragmentRequest(null,
          FragmentTransitionAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
              R.anim.slide_in_from_right, R.anim.slide_out_to_left)))

      //Restore the orientation if a signature field was being completed
      val fragment = fragmentStackHelper.fragmentManager.findFragmentByTag("taskCompletionFormNestedFragmentTag")
      (fragment as? CompletableEditFragment)?.let {
        val field = getFieldForFragment(it)
        field.type()?.let { type ->
          when (type) {
            FormFieldType.Signature -> {
              restoreOrientation()
            }
            else -> {
            }
          }
        }
      }
      true
    }
  }

  fun showNestedFragment(fragment: CompletableEditFragment) {
    fragmentStackHelper.postStackOp(
        FlaggedFragmentScreen(fragment, FragmentTransitionAnimations(R.anim.slide_in_from_right,
            R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_left),
            "taskCompletionFormNestedFragmentTag", true))
  }

  /** The edit listeners' form of [Companion.publishFieldUpdate] for this controller. */
  fun publishFieldUpdate(field: FormField) {
    publishFieldUpdate(field, this)
  }

  companion object {
    fun publishFieldUpdate(field: FormField, controller: TaskCompletionController) {
      var valid = true
      for (formField in controller.formTemplate.fields) {
        // Only a required value of exactly true counts, so null means optional. Example: with
        // three fields where the second is required and lacks a valueHolder, valid becomes false
        // and the scan stops.
        if (formField.required == true && formField.valueHolder == null) {
          valid = false
          break
        }
      }

      //Publish the updated fields and the form's validity
      controller.formStateSubject.onNext(FormFieldUpdate(controller.formTemplate.fields, field))
      controller.validSubject.onNext(valid)

      val popRequest = ShowFragmentRequest(null, FragmentTransitionAnimations(R.anim.slide_in_from_right,
          R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_left))
      // This posts the same null-fragment request that popNestedFragment uses, after both subjects
      // have emitted.
      controller.fragmentStackHelper.postStackOp(popRequest)
    }

    fun putTargetFieldId(fragment: CompletableEditFragment, field: FormField) {
      fragment.wrappedArguments().putString("targetFormFieldId", field.fieldId)
    }

    fun copyAttachments(attachments: ArrayList<AttachmentMediaData>?): ArrayList<AttachmentMediaData> {
      // A null list yields a new empty ArrayList; otherwise each element's copy() fills a new list
      // in the same order.
      return attachments?.map {
        it.copy()
      }.orEmpty().toCollection(ArrayList())
    }
  }

  val savedFormStateFilePath = "savedFormStateFilePath"
  val formStatesDir = "/form_states/"

  fun restoreOrientation() {
    activityRef.get()?.run {
      // Hands rotation back to the user's setting; SignatureEditListener and popNestedFragment
      // call this after signature edits.
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }
  }
}
