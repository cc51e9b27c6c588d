/*
 * Drives one row of a creation-details form from a CreationDetailsInputRowModel. It decides which
 * of the label, three icon views, the read-only text and the edit field are shown, plus the
 * read-only text's gone-top margin and the row background. setModel and invalidateAll set bits 0x1
 * and 0x2 of dirtyFlags and request a rebind. executeBindings snapshots and clears the flags under
 * the lock, then derives booleans in stages. Higher bits are set only inside executeBindings: they
 * record which side of each earlier condition was taken, so later stages read model properties
 * only when needed. All views are written in one pass at the end.
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import app.selection.BindingAdapters
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel

class CreationDetailsInputRowBinding2(
    bindingComponent: DataBindingComponent?, root: View, labelView: TextView,
    iconContainer: FrameLayout, iconView: FetchingDraweeView,
    thumbnailView: FetchingDraweeView, counterView: TextView, tvInput: AppCompatEditText,
    avatarView: FetchingDraweeView, rootLayout: ConstraintLayout) : CreationDetailsInputRowBinding(bindingComponent, root, labelView, iconContainer, iconView, thumbnailView, counterView, tvInput, avatarView, rootLayout) {
    /**
     * Starts at 0, so no bindings are pending until setModel or invalidateAll is called.
     */
    @JvmField
    var dirtyFlags: Long = 0

    override fun setModel(model: CreationDetailsInputRowModel?) {
        this.mModel = model
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        // Property id 20 is the id that setVariable routes to setModel.
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (20 == variableId) {
            setModel(variable as CreationDetailsInputRowModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val model = this.mModel
        val modelFlags = dirtyFlags and 0x3L
        var mainText: CharSequence? = null
        var type: CreationDetailsInputRowModel.Type? = null
        var showRowIcon = false
        var hasMainText = false
        var showOnscreenEdiText = false
        var showOnscreenLabel = false
        var isHeader = false
        var goneMargin = 0f
        // A null model leaves mainText, type and rowIconParams null. The row then shows the
        // read-only text, hides the label and every icon, and gets the background drawable.
        if (modelFlags != 0L) {
            val rowIconParams = model?.rowIconParams
            mainText = model?.mainText
            type = model?.type
            showRowIcon = rowIconParams != null
            hasMainText = mainText != null
            showOnscreenEdiText = type === CreationDetailsInputRowModel.Type.OnScreenEditable
            showOnscreenLabel = type !== CreationDetailsInputRowModel.Type.OnScreenEditable
            isHeader = type === CreationDetailsInputRowModel.Type.Header
            if (modelFlags != 0L) {
                // 0x200 and 0x20 record that a row icon is present, 0x100 and 0x10 that it is not;
                // only the first pair lets useEnlargedView and showStandardIcon be read below.
                dirtyFlags = if (showRowIcon) {
                    dirtyFlags or 0x220L
                } else {
                    dirtyFlags or 0x110L
                }
            }
            if (dirtyFlags and 0x3L != 0L) {
                dirtyFlags = if (hasMainText) {
                    dirtyFlags or 0x800000L
                } else {
                    dirtyFlags or 0x400000L
                }
            }
            if (dirtyFlags and 0x3L != 0L) {
                // 0x4000 is set only for non-header rows and gates the Info check below; header
                // rows are turned into info rows in a later stage.
                dirtyFlags = if (isHeader) {
                    dirtyFlags or 0x208000L
                } else {
                    dirtyFlags or 0x104000L
                }
            }
            // Header rows use the first dimension and all others the second; the value becomes
            // counterView's goneTopMargin, truncated by toInt.
            goneMargin = counterView.resources.getDimension(if (isHeader) R.dimen.creation_details_input_row_binding2 else R.dimen.creation_details_input_row_binding2_2)
        }
        // isInfo ends up true for Info and Header rows only, and those rows get no background
        // drawable.
        var isInfo = dirtyFlags and 0x4000L != 0L && type === CreationDetailsInputRowModel.Type.Info
        var useEnlargedView = false
        var showStandardIcon = false
        var isEditableText = false
        if (dirtyFlags and 0x800220L != 0L) {
            if (dirtyFlags and 0x220L != 0L) {
                useEnlargedView = model?.useEnlargedView ?: false
                if (dirtyFlags and 0x20L != 0L) {
                    showStandardIcon = !useEnlargedView
                }
            }
            if (dirtyFlags and 0x800000L != 0L) {
                // safeUnbox turns a null flag into false, so a row with text and no
                // nonEditablePlaceOrAssignee value counts as editable.
                isEditableText = !ViewDataBinding.safeUnbox(model?.nonEditablePlaceOrAssignee)
            }
        }
        val backgroundFlags = dirtyFlags and 0x3L
        var rowBackground: Drawable? = null
        if (backgroundFlags != 0L) {
            // With a row icon, useEnlargedView true shows only iconView; when it is false,
            // thumbnailView shows if useMediumView is false and avatarView if it is true. Without
            // a row icon none of the three is shown.
            if (!showRowIcon) {
                showStandardIcon = false
            }
            if (!showRowIcon) {
                useEnlargedView = false
            }
            if (isHeader) {
                isInfo = true
            }
            if (!hasMainText) {
                isEditableText = false
            }
            if (backgroundFlags != 0L) {
                dirtyFlags = if (showStandardIcon) {
                    dirtyFlags or 0x2080L
                } else {
                    dirtyFlags or 0x1040L
                }
            }
            if (dirtyFlags and 0x3L != 0L) {
                dirtyFlags = if (isInfo) {
                    dirtyFlags or 0x20000L
                } else {
                    dirtyFlags or 0x10000L
                }
            }
            if (dirtyFlags and 0x3L != 0L) {
                dirtyFlags = if (isEditableText) {
                    dirtyFlags or 0x8L
                } else {
                    dirtyFlags or 0x4L
                }
            }
            rowBackground = if (isInfo) null else AppCompatResources.getDrawable(rootLayout.context, R.drawable.creation_details_input_row_binding2_row_background)
        } else {
            isEditableText = false
            useEnlargedView = false
            showStandardIcon = false
        }
        // A Normal row counts as editable here only when it has text and is not marked
        // nonEditablePlaceOrAssignee.
        var isNormalEditable = dirtyFlags and 0x8L != 0L && type === CreationDetailsInputRowModel.Type.Normal
        var useMediumView = false
        var showSmallIcon = false
        if (dirtyFlags and 0x2080L != 0L) {
            useMediumView = model?.useMediumView ?: false
            if (dirtyFlags and 0x2000L != 0L) {
                showSmallIcon = !useMediumView
            }
        }
        val iconFlags = dirtyFlags and 0x3L
        if (iconFlags != 0L) {
            if (!isEditableText) {
                isNormalEditable = false
            }
            if (!showStandardIcon) {
                useMediumView = false
            }
            if (!showStandardIcon) {
                showSmallIcon = false
            }
            if (iconFlags != 0L) {
                dirtyFlags = if (isNormalEditable) {
                    dirtyFlags or 0x800L
                } else {
                    dirtyFlags or 0x400L
                }
            }
        } else {
            showSmallIcon = false
            isNormalEditable = false
            useMediumView = false
        }
        // 0x400 means the row is not a normal editable one; only then is the type checked for the
        // header-text path.
        val notNormalFlags = dirtyFlags and 0x400L
        var isNotNormal = false
        if (notNormalFlags != 0L) {
            isNotNormal = type !== CreationDetailsInputRowModel.Type.Normal
            if (notNormalFlags != 0L) {
                dirtyFlags = if (isNotNormal) {
                    dirtyFlags or 0x80000L
                } else {
                    dirtyFlags or 0x40000L
                }
            }
        }
        val hasHeaderText = dirtyFlags and 0x80000L != 0L && model?.headerText != null
        val viewFlags = dirtyFlags and 0x3L
        // The label shows for editable Normal rows, and for any other type only when headerText is
        // non-null; a Normal row that is not editable hides it.
        val showLabel = if (viewFlags != 0L) {
            if (isNormalEditable) {
                true
            } else if (dirtyFlags and 0x400L == 0L || !isNotNormal) {
                false
            } else {
                hasHeaderText
            }
        } else {
            false
        }
        if (viewFlags != 0L) {
            BindingAdapters.setFlag(labelView, showLabel)
            BindingAdapters.setFlag(iconView, useEnlargedView)
            BindingAdapters.setFlag(thumbnailView, showSmallIcon)

            // The params are assigned back to the view so the changed margin is applied.
            val params = counterView.layoutParams as ConstraintLayout.LayoutParams
            params.goneTopMargin = goneMargin.toInt()
            counterView.layoutParams = params

            // counterView shows for every type except OnScreenEditable and inputField only for
            // OnScreenEditable; both receive the same mainText.
            BindingAdapters.setFlag(counterView, showOnscreenLabel)
            TextViewBindingAdapter.setText(counterView, mainText)
            BindingAdapters.setFlag(inputField, showOnscreenEdiText)

            TextViewBindingAdapter.setText(inputField, mainText)

            BindingAdapters.setFlag(avatarView, useMediumView)
            ViewBindingAdapter.setBackground(rootLayout, rowBackground)
        }
    }

    companion object {

        /**
         * Maps three view ids to binding slots 7, 8 and 9.
         */
        @JvmField
        val VIEW_ID_MAP = SparseIntArray()

        // views
        init {
            VIEW_ID_MAP.put(R.id.editText, 7)
            VIEW_ID_MAP.put(R.id.tv_label, 8)
            VIEW_ID_MAP.put(R.id.row_title, 9)
        }
    }
}
