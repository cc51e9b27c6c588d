/*
 * Hosts NoteCompletionFragment as a rating note editor and returns the entered text to the caller.
 * onCreate adds the fragment only on a fresh start and seeds it with the "initialText" extra.
 * onAttachFragment registers this activity on any CompletableEditFragment, including one restored
 * by the system, so its callbacks reach taskEditComplete, taskEditCancelled or taskEditError.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.cytetia.MelneVelNoteData
import app.taskedit.CompletableEditFragment
import app.taskedit.CompletionMode

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener

import completion.note.FragmentType
import completion.note.NoteCompletionFragment

/**
 * Shows NoteCompletionFragment in rating mode. It returns the note as MelneVelNoteData
 * under "noteResultData" with RESULT_OK.
 */
class MelneVelRatingNoteActivity : BaseActiveSessionActivity(), TaskEditCompleteListener {

  override fun onAttachFragment(fragment: Fragment) {
    super.onAttachFragment(fragment)
    if (fragment is CompletableEditFragment) {
      fragment.taskEditCompleteListener = this
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On recreation the fragment manager restores the existing fragment, so adding one here again
    // would stack a duplicate.
    if (savedInstanceState == null) {
      val initialText: String? = intent.getStringExtra("initialText")
      val fragment = NoteCompletionFragment()

      // add initial text to note fragment
      fragment.wrappedArguments().putString("INITIAL_TEXT_ARGUMENT_KEY", initialText)

      fragment.setEditMode(CompletionMode.EditDocumentation)
      fragment.setFragmentType(FragmentType.RATING)
      supportFragmentManager.beginTransaction()
        .add(android.R.id.content, fragment)
        .commit()
    }
  }

  override fun taskEditComplete(sender: CompletableEditFragment) {
    // capture note fragment result
    val text = sender.toJson()?.get("value") as String


    val intent = this.intent
    // The launching intent must carry "taskID", which is paired with the fragment's "value" text
    // to form the result.
    val taskId = intent.getStringExtra("taskID")!!

    // construct the result intent
    val data = Intent()
    val noteData = MelneVelNoteData(taskId, text)
    data.putExtra("noteResultData", noteData)
    setResult(Activity.RESULT_OK, data)

    finish()
  }

  override fun taskEditCancelled(sender: CompletableEditFragment) {
    // A cancelled note closes the screen with no result, as the completion screen does.
    finish()
  }

  /**
   * The activity stays open and no result is set.
   */
  override fun taskEditError(error: Throwable) {
    Toast.makeText(this, R.string.error_unknown_error, Toast.LENGTH_SHORT).show()
  }

  companion object {
    const val INITIAL_FLAGS = 0
  }
}
