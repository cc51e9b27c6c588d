/*
 * Runs one job chosen by an integer kind and returns its result as Any?, so the caller must know
 * which type each kind returns. Every branch first casts the untyped owner and argument to the
 * types that kind expects. Kinds 0 to 2 do their own work: a tag map for a progress item, a count
 * of attachment transfers still in flight, and open tasks grouped by asset from a Couchbase Lite
 * query. The later kinds pass both values to a static function. As a Callable, call runs
 * synchronously on whichever thread invokes it.
 */
package tasks

import app.assets.filter.AssetDocId
import app.assets.filter.AssetTasksUseCase
import app.assets.filter.CallableDispatcher
import app.assets.filter.GroupedAssetTasks
import app.assets.filter.LocationRequestValues
import app.models.TaskModel as AssetTaskItem
import app.biometrics.ToggleState
import app.database2.DatabaseManager
import app.filetransfer.store.UploadStatus
import com.couchbase.lite.DataSource as QueryDataSources
import app.subscriber.TaskDetailViewModel
import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.F_2
import com.couchbase.lite.G_2
import com.couchbase.lite.I_2
import com.couchbase.lite.K_2
import com.couchbase.lite.k0 as Result
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.tags.getTagsMap
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupResponse
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationResponseDeserializer
import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.BuildSessionHeartbeatRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCase
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.ForgotPasswordResultCreator
import com.obmevia.sightplanmobile.authentication.domain.JsonTransformationException
import com.obmevia.sightplanmobile.authentication.domain.OrganizationLookupUIResultCreator
import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCase
import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.SamlParamsDeserializer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.UpdatePendingTaskWithHintResponseUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.UpdatePendingTaskWithHintResponseUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.ValidateCategoryCompletionStepInfoUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.ValidateCategoryCompletionStepInfoUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.AssetSelectionInnerNavFilterer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.SelectableAssetListItemTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.SlimAssetGrouperDelegate
import com.obmevia.sightplanmobile.fragments.DrawerContentFragment
import io.reactivex.rxjava3.core.Single
import retrofit2.HttpException
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.Callable

/**
 * Runs one of several background jobs, selected by [kind], on [owner] with [argument].
 */
internal class BackgroundTask(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any,
) : Callable<Any?> {

    /**
     * This annotation adds these exceptions to the JVM signature of call for Java callers. A
     * ClassCastException from a mismatched owner or argument is not listed and propagates
     * unchecked.
     */
    @Throws(JsonTransformationException::class, IOException::class)
    override fun call(): Any? {
        // Any kind without its own branch, including 3 to 6, negative values and values above 20,
        // falls into else.
        return when (kind) {
            0 -> {
                // This generic cast is unchecked, so a map with other key or value types gets past
                // it and fails only where an element is used.
                val commandToResultMap = owner as Map<String, Map<String, Any?>>
                val progressItem = argument as SPProgressItem
                (commandToResultMap as Map<String?, Any?>).getTagsMap(progressItem)
            }
            1 -> {
                val viewModel = owner as TaskDetailViewModel
                val taskId = argument as String
                // If queryByTaskId returns null, or execute yields no result set, the loop is
                // skipped and the count is 0.
                val resultSet = viewModel.dataSource.attachmentTransferQueryManager.queryByTaskId(taskId)?.execute()
                val inProgressTransfers = ArrayList<Result>()
                if (resultSet != null) {
                    for (result in resultSet) {
                        // Rows without a transferState are skipped. A state that names no
                        // UploadStatus constant makes valueOf throw IllegalArgumentException,
                        // which ends the job.
                        val transferState = result.getString("transferState") ?: continue
                        when (UploadStatus.valueOf(transferState)) {
                            UploadStatus.UPLOAD_URL,
                            UploadStatus.S3_UPLOAD,
                            UploadStatus.SUCCESS_CALL,
                            UploadStatus.PROCESSING -> inProgressTransfers.add(result)
                            else -> {}
                        }
                    }
                }
                // Only the number of matching rows is returned. For rows in UPLOAD_URL, no state,
                // SUCCESS_CALL, a status outside the four, and PROCESSING, the count is 3.
                inProgressTransfers.size
            }
            2 -> {
                val useCase = owner as AssetTasksUseCase
                val requestValues = argument as LocationRequestValues
                val locationId = requestValues.locationId
                // The query uses the database held by the DatabaseManager singleton. Only
                // locationId is taken from the argument.
                val database = DatabaseManager.getInstance().cbDatabase
                val taskCondition = kotlin.collections.QueryAndMapHelpers.propertyEquals("task", Expression.property(BaseModel.BASE_KEY))
                    .and(Expression.property(BaseModel.LOCATION_ROOT_KEY).d(K_2(locationId)))
                val assetIdsLength = I_2(
                    "ARRAY_LENGTH()",
                    Arrays.asList<Expression>(Expression.property("assetData.assetIds")),
                )
                // The where clause joins the task and location condition with the array-length
                // expression, 0 and GreaterThan, and then with a condition on completedBy.
                val whereCondition = taskCondition
                    .and(G_2(assetIdsLength, K_2(0), F_2.GreaterThan))
                    .and(Expression.property("completedBy").f())
                // The loop below reads the selected asset-id array back under the key assetIds and
                // also needs an id value, so rows that lack either are dropped there.
                val query = n.b(n0_2(n.d), o0.a("assetData.assetIds"), o0.a("assignedTo"), o0.a("completedAt"))
                    .from(QueryDataSources.database(database))
                    .where(whereCondition)
                val rows = query.execute().allResults()
                // LinkedHashMap keeps the assets in the order in which their first task appears. A
                // lookup with a freshly built AssetDocId finds an earlier list only if AssetDocId
                // compares by value.
                val tasksByAssetId = LinkedHashMap<AssetDocId, MutableList<AssetTaskItem>>()
                for (row in rows) {
                    if (row.getString("id") == null) continue
                    val assetIds = row.getArray("assetIds") ?: continue
                    // Only the first asset id is used, so a task with assetIds [a7, b2] is grouped
                    // under a7 alone. An empty array or a non-string first element skips the row.
                    val assetId = assetIds.firstOrNull() as? String ?: continue
                    val tasks = tasksByAssetId[AssetDocId(assetId)] ?: ArrayList()
                    // blockingGet runs the CallableDispatcher on the current thread and waits for
                    // it, once per row. An error it raises ends the whole job.
                    val single = Single.fromCallable(CallableDispatcher(row, 0))
                    tasks.add(single.blockingGet() as AssetTaskItem)
                    // Storing the list back is what records a newly created list; for an existing
                    // key it puts back the same list.
                    tasksByAssetId[AssetDocId(assetId)] = tasks
                }
                GroupedAssetTasks(tasksByAssetId)
            }
            // Kinds 3, 4 and 6 were media3's and Crashlytics' own private lambdas (the libraries
            // build those themselves), and kind 5 a search mapper that AssetListViewModel2 no longer
            // has; nothing in the app builds these kinds.
            7 -> {
                // Kinds 7 to 20 share one shape: cast owner and argument, call a static function
                // on the owner's class, and return its value. A cast that does not match throws
                // before the function runs.
                val deserializer = owner as AuthenticationResponseDeserializer
                val body = argument as String
                AuthenticationResponseDeserializer.callDeserialize(deserializer, body)
            }
            8 -> {
                val builder = owner as BuildSSOAuthenticationRequestBodyUseCaseImpl
                val requestValues = argument as BuildSSOAuthenticationRequestBodyUseCase.RequestValues
                BuildSSOAuthenticationRequestBodyUseCaseImpl.callToRequestBodyImpl(builder, requestValues)
            }
            9 -> {
                val builder = owner as BuildSessionHeartbeatRequestBodyUseCaseImpl
                val toggleState = argument as ToggleState
                BuildSessionHeartbeatRequestBodyUseCaseImpl.callInvoke(builder, toggleState)
            }
            10 -> {
                val useCase = owner as CheckForPasswordMatchUseCaseImpl
                val requestValues = argument as CheckForPasswordMatchUseCase.RequestValues
                CheckForPasswordMatchUseCaseImpl.callMakeRxCall(useCase, requestValues)
            }
            11 -> {
                val creator = owner as ForgotPasswordResultCreator
                // This kind needs a Retrofit HttpException as its argument; any other throwable
                // fails the cast.
                val exception = argument as HttpException
                ForgotPasswordResultCreator.fromHttpExceptionResult(creator, exception)
            }
            12 -> {
                val creator = owner as OrganizationLookupUIResultCreator
                val response = argument as OrganizationLookupResponse
                OrganizationLookupUIResultCreator.fromResponseResult(creator, response)
            }
            13 -> {
                val useCase = owner as PersistSessionHeartbeatResponseUseCaseImpl
                val requestValues = argument as PersistSessionHeartbeatResponseUseCase.RequestValues
                PersistSessionHeartbeatResponseUseCaseImpl.callInvokeUpdate(useCase, requestValues)
            }
            14 -> {
                val deserializer = owner as SamlParamsDeserializer
                val body = argument as String
                SamlParamsDeserializer.callDeserializeFromBody(deserializer, body)
            }
            15 -> {
                val useCase = owner as MakeTaskCreateHintApiCallUseCaseImpl
                val requestValues = argument as MakeTaskCreateHintApiCallUseCase.RequestValues
                MakeTaskCreateHintApiCallUseCaseImpl.callAllowGetResponse(useCase, requestValues)
            }
            16 -> {
                val useCase = owner as UpdatePendingTaskWithHintResponseUseCaseImpl
                val requestValues = argument as UpdatePendingTaskWithHintResponseUseCase.RequestValues
                UpdatePendingTaskWithHintResponseUseCaseImpl.callInvoke(useCase, requestValues)
            }
            17 -> {
                val viewModel = owner as ValidateCategoryCompletionStepInfoUseCaseImpl
                val requestValues = argument as ValidateCategoryCompletionStepInfoUseCase.RequestValues
                ValidateCategoryCompletionStepInfoUseCaseImpl.callExecuteInternal(viewModel, requestValues)
            }
            18 -> {
                val filterer = owner as AssetSelectionInnerNavFilterer
                val requestValues = argument as AssetSelectionInnerNavFilterer.RequestValues
                AssetSelectionInnerNavFilterer.filterAssets(filterer, requestValues)
            }
            19 -> {
                val transformer = owner as SelectableAssetListItemTransformer
                val requestValues = argument as SelectableAssetListItemTransformer.RequestValues
                SelectableAssetListItemTransformer.transformItems(transformer, requestValues)
            }
            20 -> {
                val grouper = owner as SlimAssetGrouperDelegate
                val requestValues = argument as SlimAssetGrouperDelegate.RequestValues
                SlimAssetGrouperDelegate.groupAssetsImpl(grouper, requestValues)
            }
            else -> {
                // An unexpected kind ends here and fails on this cast unless the owner happens to
                // be a DrawerContentFragment. requireContext throws IllegalStateException if the
                // fragment is not attached when the job runs.
                val drawer = owner as DrawerContentFragment
                val user = argument as SPUser
                LegacyUserImageHelper.getUserProfileImage(
                    user,
                    drawer.requireContext(),
                )
            }
        }
    }
}
