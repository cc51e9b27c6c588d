/*
 * Hosts the flow for creating a project from a template. On creation it builds a Dagger component
 * from the app component and a module that carries this activity, the database manager and the
 * session's location and user, then injects itself. Next it inflates the toolbar layout and
 * attaches a Conductor router to the root view. Child screens reach the shared component through
 * acquireFrom, which works only once onCreate has built it. Back presses go to the router first.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ToolbarIncludeBinding
import app.di2.AppSession
import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger.DaggerProjectCreationComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger.ProjectCreationComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger.ProjectCreationModule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController

class ProjectCreationFromTemplateActivity : BaseActiveSessionActivity() {

    companion object {

        /**
         * Builds an explicit intent for this activity with no extras, so callers pass no
         * arguments.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, ProjectCreationFromTemplateActivity::class.java)
        }

    }

    /**
     * Lateinit and assigned in onCreate, so calling acquireFrom before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var projectCreationComponent: ProjectCreationComponent
    private lateinit var router: Router
    private var binding: ToolbarIncludeBinding? = null

    fun acquireFrom(): ProjectCreationComponent {
        return projectCreationComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureActivityForTablet()

        // Sub-inject
        projectCreationComponent = DaggerProjectCreationComponent.builder()
            .appComponent(
                AppAccess.getAppComponent(
                    AppAccess.getAppContext()
                )
            )
            .projectCreationModule(
                ProjectCreationModule(
                    this,
                    DatabaseManager.getInstance(),
                    AppSession.getInstance().location,
                    AppSession.getInstance().user
                )
            ).build()
        // Fills this activity's @Inject members from the component that was just built, so they
        // are ready before the layout and router are set up.
        projectCreationComponent.inject(this)

        // Normal activity setup
        binding = DataBindingUtil.setContentView(this, R.layout.toolbar_include)
        if (binding != null) {
            // Passing savedInstanceState lets Conductor restore the controller back stack it saved
            // before the activity was recreated.
            router = Conductor.attachRouter(this, binding?.rootView as ViewGroup, savedInstanceState)
            setToolbar(binding?.toolbarBinding?.toolbar)
        }
        // After a restore the router already has a root, so the template search screen is set only
        // on a fresh start; setting it again would replace the restored stack.
        if (!router.hasRootController()) {
            router.setRoot(
                RouterTransaction.with(
                    ProjectCreationFromTemplateSearchableController.getInstance("from_task_list")
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dropping the binding releases its view references once the activity is destroyed.
        binding = null
    }

    override fun onBackPressed() {
        // handleBack returns true when a controller consumed the press or the router popped a
        // screen; only when it returns false does the default back behaviour run.
        if (router.handleBack()) {
            return
        }

        super.onBackPressed()
    }
}
