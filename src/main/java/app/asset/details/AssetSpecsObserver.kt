/*
 * Feeds the risk and recall list of an AssetRiskRecallFragment in two steps, and type picks the
 * step. The fetch step takes an AssetFetchResult and, for database results only, turns the full
 * asset's risk score and recall data into list rows. It then posts them as
 * AssetRiskRecallViewStateData to the host view model's loadingLiveData. The display step receives
 * such a value, hands its rows to riskRecallController and turns off the host's loading state. An
 * observer of the display step on loadingLiveData therefore completes what a fetch-step observer
 * starts.
 */
package app.asset.details

import androidx.lifecycle.Observer
import app.asset.view.AssetListErrorItem
import app.asset.view.AssetListItemBase
import app.asset.view.AssetListLoadingItem
import app.asset.view.AssetRiskRecallViewStateData
import app.asset.view.DescriptionModel
import app.asset.view.LinkInfoModel
import app.asset.view.SectionHeaderWithIconModel
import app.ui.ContextColorResolver
import app.viewmodel.AlertViewModel
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import timber.log.Timber

/**
 * With type 0 the value must be AssetRiskRecallViewStateData; with any other type it must be
 * AssetFetchResult. A value of the wrong type throws ClassCastException.
 */
internal class AssetSpecsObserver(private val host: AssetRiskRecallFragment, private val type: Int) :
    Observer<Any?> {
    /**
     * The parameter holds whatever value changed, which in the fetch step is an AssetFetchResult
     * despite its name.
     */
    override fun onChanged(assetRiskRecallViewStateData: Any?) {
        when (type) {
            0 -> {
                val loadingData = assetRiskRecallViewStateData as AssetRiskRecallViewStateData
                // An empty list still produces one visible row, the error item, instead of a blank
                // list.
                if (!loadingData.listItems.isEmpty()) {
                    host.riskRecallController.setData(loadingData.listItems)
                } else {
                    host.riskRecallController.setData(listOf(AssetListErrorItem()))
                }
                // Loading is cleared on both paths, so the spinner stops even when only the error
                // row is shown.
                host.setLoading(false)
            }

            else -> {
                // The cast allows null, which is only logged below; a non-null value of another
                // class still throws.
                val result = assetRiskRecallViewStateData as AssetFetchResult?
                if (result != null) {
                    val viewModel = host.viewModel
                    // Only full (database) fetches build risk and recall rows; other fetch types post
                    // nothing.
                    when (result.resultType) {
                        AssetFetchResultType.Database -> {
                            // Database results are assumed to carry an SPFullAsset, and any other
                            // asset class throws ClassCastException.
                            val asset = result.asset as SPFullAsset
                            val list = ArrayList<AssetListItemBase>()
                            // The risk section appears only when a score exists. It consists of a
                            // header, a risk-level message and a styled description row.
                            if (asset.riskScore != null) {
                                val header = AppAccess.getAppContext().getString(R.string.asset_specs_observer_header)
                                list.add(SectionHeaderWithIconModel(header))
                                val riskScore = asset.riskScore
                                if (riskScore != null) {
                                    // Map the numeric score onto a risk level label
                                    val riskLevel = if (riskScore < 2.0f) {
                                        AppAccess.getAppContext().getString(R.string.asset_specs_observer_5)
                                    } else if (riskScore >= 2.0f && riskScore < 3.0f) {
                                        AppAccess.getAppContext().getString(R.string.asset_specs_observer_3)
                                    } else if (riskScore >= 3.0f && riskScore < 5.0f) {
                                        AppAccess.getAppContext().getString(R.string.asset_specs_observer_4)
                                    } else if (riskScore >= 5.0f && riskScore < 6.0f) {
                                        AppAccess.getAppContext().getString(R.string.asset_specs_observer_2)
                                    } else if (riskScore >= 6.0f) {
                                        AppAccess.getAppContext().getString(R.string.asset_specs_observer)
                                    } else {
                                        ""
                                    }
                                    list.add(AlertViewModel.createMessage(R.string.asset_specs_observer_create_message_5, riskLevel))
                                }
                                val riskScoreInfo = AppAccess.getAppContext().getString(R.string.asset_specs_observer_risk_score_info)
                                // The label and its text are styled through a context themed with
                                // EmitterDispatcherContextThemeWrapper, not the bare application
                                // context.
                                val wrapper = ContextColorResolver.themedContext(AppAccess.getAppContext(), R.style.EmitterDispatcherContextThemeWrapper)
                                val label = ContextColorResolver.styledLabel(wrapper, R.string.asset_specs_observer_styled_label_2, R.attr.emitter_dispatcher_label_text)
                                val text = ContextColorResolver.styledText(wrapper, riskScoreInfo)
                                list.add(DescriptionModel(label, text))
                            }
                            val recallData = asset.recallData
                            if (!recallData.isNullOrEmpty()) {
                                val recalls = asset.recallData
                                if (!recalls.isNullOrEmpty()) {
                                    var i = 1
                                    // Each recall adds six rows: a numbered header, the recall
                                    // number, a link row, then the due_to, hazard and fix
                                    // messages. With two recalls, the headers end in "1" and "2".
                                    for (data in recalls) {
                                        // The counter is appended directly to the string with no
                                        // separator added here.
                                        val title = AppAccess.getAppContext().getString(R.string.asset_specs_observer_title) + i
                                        list.add(SectionHeaderWithIconModel(title))
                                        list.add(AlertViewModel.createMessage(R.string.asset_specs_observer_create_message_4, data.recall_number))
                                        val recallUrl = data.recall_url
                                        val wrapper = ContextColorResolver.themedContext(AppAccess.getAppContext(), R.style.EmitterDispatcherContextThemeWrapper)
                                        val label = ContextColorResolver.styledLabel(wrapper, R.string.asset_specs_observer_styled_label, R.attr.emitter_dispatcher_label_text)
                                        val link = ContextColorResolver.styledText(wrapper, recallUrl)
                                        list.add(LinkInfoModel(label, link))
                                        list.add(AlertViewModel.createMessage(R.string.asset_specs_observer_create_message, data.due_to))
                                        list.add(AlertViewModel.createMessage(R.string.asset_specs_observer_create_message_3, data.hazard))
                                        list.add(AlertViewModel.createMessage(R.string.asset_specs_observer_create_message_2, data.fix))
                                        i++
                                    }
                                }
                            } else if (asset.riskScore == null) {
                                // With neither recalls nor a risk score, the list holds only the
                                // error row.
                                list.add(AssetListErrorItem())
                            } else {
                                // With a risk score but no recalls, the risk rows are followed by
                                // a loading item.
                                list.add(AssetListLoadingItem())
                            }
                            // postValue hands the list to the main thread, where the display-step
                            // observer renders it. If several posts arrive before delivery, only
                            // the latest one is shown.
                            viewModel.loadingLiveData.postValue(AssetRiskRecallViewStateData(list))
                        }

                        else -> {}
                    }
                } else {
                    // Nothing is posted for a null result, so the list and loading state stay as
                    // they were.
                    Timber.e("Failed to fetch Asset Detail Specs. assetID: " + host.assetId)
                }
            }
        }
    }
}
