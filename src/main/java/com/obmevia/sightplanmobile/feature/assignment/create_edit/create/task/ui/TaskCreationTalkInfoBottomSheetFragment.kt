/*
 * Bottom sheet that shows the walk-and-talk info layout and, when its title view is tapped, opens
 * an info web page for the current deployment in whatever app handles the link. The binding is
 * kept in a nullable field, filled in onCreateView, where the title's click listener is attached
 * as a method reference to openWalkAndTalkInfo.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import app.databinding.TitleTextBinding

class TaskCreationTalkInfoBottomSheetFragment : BottomSheetDialogFragment() {

    private var binding: TitleTextBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog adds the returned root view itself.
        binding = DataBindingUtil.inflate<TitleTextBinding>(inflater, R.layout.walk_and_talk_info_bottom_sheet, container, false)
        binding?.titleView?.setOnClickListener(this::openWalkAndTalkInfo)
        return binding?.root
    }

    fun openWalkAndTalkInfo(v: View) {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        val activity = TaskCreationActivity.acquireFrom(requireActivity())
        activity.legalUriBuilder()
        // info/walk-and-talk/<deployment id>
        val legalUri = Uri.parse("https://app.planner.example/").buildUpon()
            .appendPath("info")
            .appendPath("walk-and-talk")
            .appendPath(SPDeployment.appDeploymentId)
            .build()
        // The URI's appendPath calls encode the deployment id as one path segment. If no installed
        // app handles ACTION_VIEW for the URI, startActivity throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, legalUri))
    }
}
