/*
 * Builds the permission rows on request and publishes them through a BehaviorProcessor, so a
 * subscriber also gets a list emitted before it subscribed. Each beginWork call rebuilds rows for
 * Anytime and ContactFirst, marks the one whose name matches selectedPermission, and attaches its
 * icon. Callers set selectedPermission before beginWork and read results from models.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.buildinfo.BaseWorker
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.BehaviorProcessor

class PTESelectionProvider(
    private val context: Context,
    private val uniqueWorkerName: String
) :
    BaseWorker(context, uniqueWorkerName) {

    /**
     * Keeps the latest list and replays it to each new subscriber.
     */
    private val modelFlowable = BehaviorProcessor.create<List<EpoxyModel<*>>>()
    var selectedPermission: EntryPermission = EntryPermission.NotSet

    override fun destroy() {}

    /**
     * Each access wraps the processor in a new replay(1).refCount() chain. The processor itself
     * already keeps the last list.
     */
    val models: Flowable<List<EpoxyModel<*>>>
        get() = modelFlowable.replay(1).refCount()

    private fun buildList() {
        // Fixed order: Anytime first, then ContactFirst. NotSet never gets a row, so when the
        // selection is NotSet no row is marked.
        val list = listOf(EntryPermission.Anytime, EntryPermission.ContactFirst)
        val modelList = getEpoxyModels(list)

        modelFlowable.onNext(modelList)
    }

    /**
     * A null resource id gives a null drawable. Otherwise the loaded drawable is wrapped through
     * DrawableCompat.
     */
    private fun getDrawable(@DrawableRes drawableRes: Int?): Drawable? {
        var drawable: Drawable? = null
        drawableRes?.let {
            drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, it)!!)
        }
        return drawable
    }

    /**
     * Translates [EntryPermission] enum into a displayable string.
     * [EntryPermission.NotSet] values are not allowed, it will return an empty string.
     */
    private fun getEntryPermissionDisplayName(entryPermission: EntryPermission): String {
        return when (entryPermission) {
            EntryPermission.ContactFirst -> context.getString(R.string.entry_noPermission)
            EntryPermission.Anytime -> context.getString(R.string.entry_Anytime)
            else -> ""
        }
    }

    private fun getEpoxyModels(entryPreferences: List<EntryPermission>): List<PTEEpoxyModel> {
        val modelList: MutableList<PTEEpoxyModel> = ArrayList(entryPreferences.size)

        entryPreferences.forEach {
            val rowId = it.usableName()
            val displayName = getEntryPermissionDisplayName(it)

            val model = PTEEpoxyModel(rowId!!, displayName)
            model.id(it.usableName())
            // Matched by enum name. For example, selection ContactFirst marks only the
            // ContactFirst row and leaves Anytime unselected.
            model.isSelected = it.name == selectedPermission.name

            // Default image settings are applied first, then the drawable and fit-centre scaling
            // on top.
            val requestBuilder = ImageRequestBuilder()
            val drawable = getDrawable(it.drawableRes)
            requestBuilder.initDefaults()
            requestBuilder.drawable = drawable
            requestBuilder.scaleType = ScaleType.FIT_CENTER

            model.rowIconParams = requestBuilder
            modelList.add(model)
        }

        return modelList
    }

    override fun beginWork() {
        buildList()
    }
}
