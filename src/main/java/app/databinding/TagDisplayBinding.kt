/*
 * Shows a TagDisplayTarget's name in a checked text view, in the language of the device's first
 * preferred locale. setTagDisplayTarget and invalidateAll set bits 0x1 and 0x2 of dirtyFlags and
 * request a rebind. executeBindings takes and clears the flags under the object lock and sets the
 * text only when one of those bits was set.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import com.obmevia.sightplanlib.model.tags.TagDisplayTarget
import java.util.Locale

class TagDisplayBinding(
    bindingComponent: DataBindingComponent, root: View, checkedTextView: AppCompatCheckedTextView
) : TagSelectionBinding(bindingComponent, root, checkedTextView) {
    /**
     * Starts at 0, so nothing is pending until a target is set or invalidateAll is called.
     */
    @JvmField
    var dirtyFlags: Long = 0

    override fun setTagDisplayTarget(tagDisplayTarget: TagDisplayTarget?) {
        this.tagDisplayTarget = tagDisplayTarget
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(5)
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
        if (5 == variableId) {
            setTagDisplayTarget(variable as TagDisplayTarget?)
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
        var displayName: String? = null
        val tagDisplayTarget = this.tagDisplayTarget
        var displayNameLanguageCode: String? = null
        if (dirtyFlags and 0x3L != 0L) {

            // Only the first locale of the default list is used. Example: a first locale of fr-CA
            // gives "fr", and a null first locale falls back to English.
            val preferredLocale = LocaleListCompat.getDefault().get(0)
            displayNameLanguageCode = if (preferredLocale == null) Locale.ENGLISH.language else preferredLocale.language

            if (tagDisplayTarget != null) {
                // A null target leaves displayName null, and that null is what the text view
                // receives.
                displayName = tagDisplayTarget.getDisplayName(displayNameLanguageCode)
            }
        }
        if (dirtyFlags and 0x3L != 0L) {
            TextViewBindingAdapter.setText(checkedTextView, displayName)
        }
    }
}
