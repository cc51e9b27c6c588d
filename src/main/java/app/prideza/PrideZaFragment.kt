/*
 * Shows the details of one prior documentation entry on a screen with a toolbar and a list.
 * onCreate builds a cost converter from the storage component's Moshi instance. onCreateView
 * inflates the data-bound layout and keeps the binding until onDestroyView clears it.
 * onViewCreated reads two model ids from the arguments and has PriorModelsFactory turn the prior
 * summary into an item. It then sets the toolbar title and subtitle and hands the item to a
 * PrideZaDetailController, whose adapter fills the recycler view. The converter must be set in
 * onCreate, before onViewCreated passes it on.
 */
package app.prideza

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import app.costs.list.CompletionCostEntryConverter
import app.databinding.ToolbarRecyclerBinding
import app.database2.DatabaseManager
import app.sync.StorageComponentImpl
import app.text.StringUtils
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.PriorModelsFactory
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.details.PrideZaDetailController
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.squareup.moshi.Moshi
import java.util.Locale

class PrideZaFragment : ToolbarFragment() {
    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var completionCostTransformer: CompletionCostEntryConverter
    /**
     * Null whenever no view exists, that is before onCreateView and after onDestroyView, so every
     * use goes through a safe call.
     */
    var binding: ToolbarRecyclerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the component returned is not a
        // StorageComponentImpl.
        val appComponent: StorageComponentImpl = AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl
        val provideMoshi: Moshi = appComponent.appComponent.moshi
        completionCostTransformer = CompletionCostEntryConverter(provideMoshi)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate<ToolbarRecyclerBinding>(
            inflater,
            R.layout.toolbar_recycler,
            container,
            false
        )
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not held while the fragment
        // itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.task_details_field_label_prior_documentation)
        binding?.toolbar?.let {
            it.title = title ?: ""
            // The navigation icon goes back one step in the navigation graph.
            it.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        // When the fragment is not attached, only the title is set and the list stays empty.
        val context: Context? = context
        if (context != null) {
            val progressItemDocId = arguments?.getString("current_progress_item")
            // A missing id or model gives null, but a model of another type makes the cast throw.
            val priorSummary = ModelProvider.modelForId(arguments?.getString("prior_summary")) as SPPriorSummary?
            val priorItem = priorSummary?.let { priorSummary ->
                val progressItem = ModelProvider.modelForId(progressItemDocId) as SPProgressItem?
                progressItem?.let {
                    // For a subtask, the progress item's docId is passed along, otherwise null. If
                    // either model is missing, priorItem is null and nothing below runs.
                    PriorModelsFactory().priorSummaryToObtaRenItem(
                        priorSummary,
                        it.isSubtask,
                        if (it.isSubtask) it.docId() else null
                    )
                }
            }

            priorItem?.let {
                // The subtitle starts as the place's explicit name and is replaced by the combined
                // text below.
                var subtitle: String? = it.getPlace()?.explicitName

                // The summary is looked up again from the arguments to reach its location
                // categories.
                val priorSummary = arguments?.getString("prior_summary")
                val summary = ModelProvider.modelForId(priorSummary) as SPPriorSummary?
                var categoryName = ""
                summary?.locationRoot?.categories?.let { categories ->
                    val locale = LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH
                    val currentLanguage = locale.language
                    // A matching subcategory wins over the category. If neither is found,
                    // categoryName stays empty.
                    val subCategory = categories.getSubCategoryWithId(it.subCategoryId)

                    categoryName = if (subCategory != null) {
                        subCategory.getDisplayNameForCategoryType(currentLanguage)
                    } else {
                        val category = categories.getCategoryWithId(it.categoryId)
                        category?.getDisplayNameForCategoryType(currentLanguage) ?: ""
                    }
                }
                // With category "Kitchen" and place "Unit 4", both go to joinThree with a
                // three-space separator. With no category and place "Unit 4", the subtitle is
                // "Unit 4". With neither, it becomes null.
                subtitle =
                    if (categoryName.isNotEmpty() || subtitle.isNullOrEmpty().not()) {
                        when {
                            categoryName.isNotEmpty() -> {
                                // If we have a category, join it with the area using a separator.
                                StringUtils.joinThree(categoryName, "   ", subtitle ?: "")
                            }
                            categoryName.isNotEmpty() -> {
                                null
                            }
                            else -> {
                                // if we only have area
                                subtitle
                            }
                        }
                    } else null
                // A null subtitle is shown as an empty string.
                binding?.toolbar?.subtitle = subtitle ?: ""

                // The controller gets the shared DatabaseManager instance and the progress item
                // id, which may be null.
                val controller = PrideZaDetailController(
                    context,
                    completionCostTransformer,
                    DatabaseManager.getInstance(),
                    it,
                    progressItemDocId
                )
                // The adapter is attached to the list first, and then a model build is requested.
                binding?.let { currentBinding ->
                    currentBinding.recyclerView.adapter = controller.adapter

                    controller.requestModelBuild()
                }
            }
        }
    }
}
