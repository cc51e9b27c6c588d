/*
 * Holds one status tag parsed from a status tag table entry: its state, default and documentation
 * flags, display order, symbol, colors, localized names and the ids of tags it may move to.
 * getAllTransitions resolves those ids against the owning SPStatusTagTable, found through
 * ModelProvider by sourceTableId, and filters them by state, permissions and default flag. Colors
 * are parsed on demand with a themed fallback, and ordering follows displayIndex. The companion
 * builds synthetic tags with no state and classifies a pair of tags into a
 * StatusTagTransitionType.
 */
package com.obmevia.sightplanlib.model.status

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.appcompat.view.ContextThemeWrapper

import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ModelValueUtils
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.base.LocalizedEntity
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper

import java.util.Locale

import timber.log.Timber

open class StatusTag : LocalizedEntity, Comparable<StatusTag> {
    /**
     * Id of the table this tag was parsed from; stays null for tags built by the companion
     * factories.
     */
    private var sourceTableId: String? = null
    var tagId: String? = null
        private set
    var state: String? = null
        private set
    private var defaultStatus = false
    private var documentationRequired = false
    open var displayIndex = 0
        protected set
    var symbol: String? = null
        private set
    private var colorHex: String? = null
    private var textColorHex: String? = null
    private var activeColorHex: String? = null
    private var standard = false
    private var isUrgentTag = false

    /**
     * Target tagIds in the order of the "transitions" list; a missing or non-list value leaves
     * this empty.
     */
    protected open val transitions: MutableList<String?> = ArrayList()
    protected var transitionsCache: MutableList<StatusTag>? = null

    private var isPastDueTag = false

    constructor() {}

    constructor(serialized: Map<String, Any?>, sourceTableId: String?) {
        this.sourceTableId = sourceTableId
        tagId = serialized["tagId"] as String?
        state = serialized["state"] as String?
        defaultStatus = ModelValueUtils.safeCastBoolean(serialized["defaultStatus"])
        documentationRequired = ModelValueUtils.safeCastBoolean(serialized["documentationRequired"])
        // If safeCastInteger yields null for a missing or unreadable displayIndex, the !! throws
        // and SPStatusTagTable logs and skips the whole entry.
        displayIndex = safeCastInteger(serialized["displayIndex"])!!
        symbol = ModelValueUtils.safeCastString(serialized["symbol"])
        colorHex = ModelValueUtils.safeCastString(serialized["color"])
        textColorHex = ModelValueUtils.safeCastString(serialized["textColor"])
        activeColorHex = ModelValueUtils.safeCastString(serialized["activeColor"])
        standard = ModelValueUtils.safeCastBoolean(serialized["standard"])
        // A missing key leaves displayNames null; a value that is not a map throws a
        // ClassCastException.
        displayNames = serialized["displayNames"] as MutableMap<String, String>?

        serialized["transitions"]?.also { transitions ->
            if(transitions is List<*>) {
                this.transitions.addAll(transitions as List<String>)
            }
        }
    }

    /**
     * Only the exact strings "close" and "open" count; any other state, including null on
     * synthetic tags, is neither, so such a tag never appears in getAllTransitions results.
     */
    val isClosedState: Boolean get() = "close" == state
    val isOpenState: Boolean get() = "open" == state
    fun isDefaultClosed(): Boolean {
        return isDefaultStatus && isClosedState
    }

    fun isDefaultOpen(): Boolean {
        return isDefaultStatus && isOpenState
    }

    val isDefaultStatus: Boolean get() = defaultStatus

    fun isDocumentationRequired(): Boolean = documentationRequired

    open fun getSourceTagTableId(): String? {
        return sourceTableId
    }

    fun getSourceTagTable(): SPStatusTagTable {
        return ModelProvider.modelForId(sourceTableId) as SPStatusTagTable
    }

    val symbolResIdForActivityStream: Int
        get() {
            // Unknown or missing symbols fall back to a circle chosen by state: ClosedCircle for
            // closed tags, OpenCircle for every other state.
            var symbol = StatusTagSymbol.symbolForValue(symbol)
            if (symbol == null) {
                symbol = if (isClosedState) StatusTagSymbol.ClosedCircle else StatusTagSymbol.OpenCircle
            }
            return symbol.activityStreamDisplayResourceId()
        }

    val symbolResIdForList: Int
        get() {
            // Same fallback as symbolResIdForActivityStream, but returns the list resource.
            var symbol = StatusTagSymbol.symbolForValue(symbol)
            if (symbol == null) {
                symbol = if (isClosedState) StatusTagSymbol.ClosedCircle else StatusTagSymbol.OpenCircle
            }
            return symbol.listDisplayResourceId()
        }

    /**
     * Displays the target tag display name trimmed for empty spaces before and after displayed name
     */
    override fun displayName(): String {
        // Trims every character up to and including space, so leading or trailing control
        // characters go as well as blanks.
        return super.displayName().trim { it <= ' ' }
    }

    /**
     * Get a list containing all possible transitions from the current tag.
     *
     * @return All allowed transitions. Empty list if there are none.
     */
    open fun getAllTransitions(hasOpenStatesPermission: Boolean, hasCloseStatesPermission: Boolean, showDefaultTagTransitions: Boolean): List<StatusTag> {
        // Each call starts a fresh list, so the cache reflects only the arguments of the latest
        // call.
        transitionsCache = ArrayList()
        val statusTagTable = getSourceTagTable()
        for (toTagId in transitions.indices) {
            val tagId = transitions[toTagId]
            if (this.tagId == tagId) continue
            val tag = statusTagTable.getStatusTagWithId(tagId)
            if (tag == null) {
                // Ids absent from the table are logged and skipped instead of failing the whole
                // list.
                StatusTagHelper.logExceptionTagMissingFromTable(statusTagTable.document!!.b, tagId, null)
                continue
            }
            // Example: with targets A (open), B (default close) and C (close), both permissions
            // true and showDefaultTagTransitions false, B is dropped and the result is [A, C].
            val transitionsHelperEntriesLimited = !showDefaultTagTransitions && tag.isDefaultStatus
            val hasValidOpenTransition = hasOpenStatesPermission && tag.isOpenState && !transitionsHelperEntriesLimited
            val hasValidCloseTransition = hasCloseStatesPermission && tag.isClosedState && !transitionsHelperEntriesLimited
            if (hasValidOpenTransition || hasValidCloseTransition) {
                transitionsCache!!.add(tag)
            }
        }
        return transitionsCache as ArrayList<StatusTag>
    }

    @ColorInt
    fun getActiveColor(context: Context): Int {
        return parseColorHex(activeColorHex, context)
    }

    @ColorInt
    fun getColor(context: Context): Int {
        return parseColorHex(colorHex, context)
    }

    @ColorInt
    fun getTextColor(context: Context): Int {
        return parseColorHex(textColorHex, context)
    }

    @ColorInt
    private fun parseColorHex(colorHex: String?, context: Context): Int {
        // The fallback is the theme's statusTagDisabledColor, resolved under AppTheme on every
        // call whether or not colorHex is usable.
        val wrapper = ContextThemeWrapper(context, R.style.AppTheme)
        val typedValue = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.statusTagDisabledColor, typedValue, true)
        val unset = typedValue.data
        if (colorHex == null) return unset
        return try {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; an unknown form throws
            // IllegalArgumentException, which is logged and turned into the fallback color.
            Color.parseColor(colorHex)
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse color hex [%s]. Fall back to disabled color.", colorHex)
            unset
        }
    }

    override fun compareTo(other: StatusTag): Int {
        // Sorts ascending by displayIndex; for indexes 3 and 5 this returns -2, so the tag with
        // index 3 comes first.
        return displayIndex - other.displayIndex
    }

    override fun toString(): String {
        return "StatusTag{" +
                "displayName='" + displayName() + '\'' +
                ", sourceTableId='" + sourceTableId + '\'' +
                ", tagId='" + tagId + '\'' +
                ", state='" + state + '\'' +
                ", defaultStatus=" + defaultStatus +
                ", documentationRequired=" + documentationRequired +
                ", standard=" + standard +
                ", transitions=" + transitions +
                '}'
    }

    companion object {
        /**
         * This tag is not a real tag but a fake representation of a status created programmatically.
         *
         * @return pastDueTag
         */
        @JvmStatic
        fun pastDueTag(): StatusTag {
            // No tagId, state or source table is set, so this tag is neither open nor closed.
            val pastDueTag = StatusTag()
            pastDueTag.isPastDueTag = true
            pastDueTag.symbol = "past-due"
            val displayNames: MutableMap<String, String> = HashMap()
            // Needs LocalizedEntity.context to be set, or the !! throws; only an English name is
            // provided.
            displayNames[Locale.ENGLISH.language] = LocalizedEntity.context!!.getString(R.string.activity_stream_past_due)
            pastDueTag.displayNames = displayNames
            return pastDueTag
        }

        @JvmStatic
        fun plannedTag(): StatusTag {
            val plannedTag = StatusTag()
            val displayNames: MutableMap<String, String> = HashMap()
            displayNames[Locale.ENGLISH.language] = LocalizedEntity.context!!.getString(R.string.status_tag_name_planned)
            plannedTag.symbol = "planned"
            plannedTag.displayNames = displayNames
            // Unlike the past-due and urgent tags, this one has a tagId.
            plannedTag.tagId = "planned"
            return plannedTag
        }

        @JvmStatic
        fun transitionTypeForTags(from: StatusTag?, to: StatusTag?): StatusTagTransitionType {
            // With no source tag, only the target's state decides: a closed target gives
            // OpenToClosed, any other gives ClosedToOpen.
            if (from == null) {
                if (to == null) {
                    throw IllegalArgumentException("From and To status tags are null!")
                }
                return if (to.isClosedState) {
                    StatusTagTransitionType.OpenToClosed
                } else {
                    StatusTagTransitionType.ClosedToOpen
                }
            }
            if (to == null) {
                throw IllegalArgumentException(String.format("Cannot transiting to null status tag! From:[%s]", from))
            }
            // Example: from "open" to a tag with neither state gives OpenToClosed, since only an
            // open target yields OpenToOpen.
            return if (from.isOpenState) {
                if (to.isOpenState) {
                    StatusTagTransitionType.OpenToOpen
                } else {
                    StatusTagTransitionType.OpenToClosed
                }
            } else {
                // Any source that is not open, including one with neither state, is handled as
                // closed; two non-open tags, such as "close" to "close", throw.
                if (to.isOpenState) {
                    StatusTagTransitionType.ClosedToOpen
                } else {
                    throw IllegalArgumentException(
                            String.format(
                                    "It is illegal to transition from one CLOSE state to another!\n" +
                                    "From : [%s]\nTo : [%s]"
                                    , from
                                    , to
                            )
                    )
                }
            }
        }

        @JvmStatic
        fun urgentTag(): StatusTag {
            // Built like pastDueTag, with the urgent flag and symbol instead.
            val urgentTag = StatusTag()
            urgentTag.isUrgentTag = true
            urgentTag.symbol = "urgent"
            val displayNames: MutableMap<String, String> = HashMap()
            displayNames[Locale.ENGLISH.language] = LocalizedEntity.context!!.getString(R.string.activity_stream_urgent)
            urgentTag.displayNames = displayNames
            return urgentTag
        }
    }
}
