/*
 * Base fragment for a details screen that shows one toggle button per selection choice and, below
 * them, optional cost, note and photo rows whose visibility follows the checked choice.
 * onCreateView must run first: it inflates the binding, loads the two button fonts, adds the
 * disabled submit item with id 30, and wires the cost, note and photo spacers and the toolbar
 * navigation icon through ButtonClickListener to the abstract handlers. bindHeader fills the
 * toolbar and header texts. bindChoices rebuilds the buttons, then drives the set...Visible
 * helpers and updateButtonsPadding from the subclass's isCostChecked, isNoteChecked and
 * isPhotoChecked answers.
 */
package app.completion.ui

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.StateSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import app.click.MenuItemClickHandler
import app.completion3.SelectionChoiceListItem
import app.databinding.DetailsScreenBaseBinding
import app.datepicker.TaggedClickListener
import app.remotefetch.ImageRequestBuilder
import app.taskedit.CompletableEditFragment
import com.facebook.imagepipeline.memory.AppHelpers
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import org.json.JSONObject

abstract class CompletionFragment : CompletableEditFragment(), OnBackPressedListener {

    /**
     * The property's JVM getter is renamed because Kotlin would otherwise emit getBinding() for
     * it, which would clash with the explicit getBinding() below.
     */
    @get:JvmName("bindingProperty")
    lateinit var binding: DetailsScreenBaseBinding
    /**
     * Both fonts are loaded in onCreateView, and bindChoices uses bold for a checked button and
     * regular for the rest, so bindChoices must not run before onCreateView.
     */
    lateinit var normalButtonFont: Typeface
    lateinit var boldButtonFont: Typeface

    fun getBinding(): DetailsScreenBaseBinding {
        return binding
    }

    /**
     * Toggles the submit menu item that onCreateView adds with id 30; calling this before
     * onCreateView fails because binding is still unset.
     */
    fun setSubmitEnabled(shouldEnable: Boolean) {
        if (shouldEnable) {
            getBinding().toolbar.toolbar.menu.findItem(30).isEnabled = true
        } else {
            getBinding().toolbar.toolbar.menu.findItem(30).isEnabled = false
        }
    }

    /**
     * Each non-null field fills its text, and a null field hides views. Views here are only ever
     * set VISIBLE or GONE, never reset, so the result depends on the layout's starting state and
     * on earlier calls.
     */
    fun bindHeader(update: RatingCompletionTextUpdate) {
        // Read before any change: with a description present and 6 or more children in
        // contentLayout, dividerMiddle is shown.
        val childCount = getBinding().contentLayout.childCount

        // toolbarTitle is formatted through spaced_parentheses; a null title sets the empty_string
        // resource instead of keeping the previous title.
        val title: String = if (update.toolbarTitle != null) {
            resources.getString(R.string.spaced_parentheses, update.toolbarTitle)
        } else {
            getString(R.string.empty_string)
        }
        getBinding().toolbar.toolbar.title = title

        if (update.descriptionText != null) {
            getBinding().titleText.text = update.descriptionText
            if (childCount >= 6) {
                getBinding().dividerMiddle.visibility = View.VISIBLE
            }
        }

        // The location and group branches both hide footerDivider on null, so a single missing
        // value is enough to hide it.
        if (update.locationName != null) {
            getBinding().titleText.visibility = View.VISIBLE
            getBinding().dividerMiddle.visibility = View.VISIBLE
            getBinding().captionText.text = update.locationName
        } else {
            getBinding().footerDivider.visibility = View.GONE
            getBinding().captionText.visibility = View.GONE
        }

        if (update.groupName != null) {
            getBinding().dividerMiddle.visibility = View.VISIBLE
            getBinding().dateText.text = update.groupName
        } else {
            getBinding().footerDivider.visibility = View.GONE
            getBinding().dateText.visibility = View.GONE
        }

    }

    /**
     * Clears contentLayout and adds one ToggleButton per item; every element must be a
     * SelectionChoiceListItem, or the cast throws ClassCastException. After the loop, the last
     * checked item's choice decides which cost, note and photo rows appear.
     */
    fun bindChoices(listItems: List<*>) {
        getBinding().contentLayout.removeAllViews()
        var first = true
        var sectionShown = false
        var selectionChoice: SelectionChoice? = null
        for (clb in listItems) {
            val binding = clb as SelectionChoiceListItem
            val choice = binding.choice
            val button = ToggleButton(activity)
            // StateListDrawable uses the first state set that matches, so the order matters:
            // pressed wins over selected, and WILD_CARD, which matches any state, must be added
            // last as the normal look.
            val drawable = StateListDrawable()
            drawable.mutate()
            // Pairs with binding.textColors by index: entry 0 is used when not selected, entry 1
            // when selected.
            val colorStates = arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected))
            val textColors = ColorStateList(colorStates, binding.textColors)
            val pressedBorder = (ContextCompat.getDrawable(requireContext(), R.drawable.button_default_border) as GradientDrawable)
            // Each border is its own mutate()d copy of button_default_border, so setColor changes
            // only this state and not other users of the same resource.
            pressedBorder.mutate()
            pressedBorder.setColor(binding.pressedColor)
            drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedBorder)
            val selectedBorder = ContextCompat.getDrawable(requireContext(), R.drawable.button_default_border) as GradientDrawable
            selectedBorder.mutate()
            selectedBorder.setColor(binding.selectedColor)
            drawable.addState(intArrayOf(android.R.attr.state_selected), selectedBorder)
            val normalBorder = ContextCompat.getDrawable(requireContext(), R.drawable.button_default_border) as GradientDrawable
            normalBorder.mutate()
            // choice.color must be non-null, or the !! throws.
            normalBorder.setColor(choice.color!!.toInt())
            drawable.addState(StateSet.WILD_CARD, normalBorder)
            button.setBackground(drawable)
            button.setTextColor(textColors)
            button.text = choice.displayName()
            // textOn and textOff match text so checking or unchecking keeps the label.
            button.textOn = choice.displayName()
            button.textOff = choice.displayName()
            button.isAllCaps = false
            button.minHeight = Device.simpleDpToPx(context, 50)
            button.tag = choice
            // isChecked drives the typeface and which choice counts as selected below; isSelected
            // drives the background and text color states.
            val selected = binding.isChecked
            button.isChecked = selected
            button.isSelected = binding.isSelected
            button.typeface = if (selected) boldButtonFont else normalButtonFont
            // If several items are checked, the last one wins.
            if (selected) {
                selectionChoice = binding.choice
            }
            val buttonLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            button.layoutParams = buttonLayoutParams
            // Every button after the first gets a 5dp top margin; three choices give margins 0,
            // 5dp, 5dp.
            if (first) {
                first = false
            } else {
                buttonLayoutParams.topMargin = Device.dpToPx(5)
            }

            button.setOnClickListener(TaggedClickListener(25, this, choice))
            getBinding().contentLayout.addView(button)
        }
        // With no checked choice, the optional rows and their values are hidden, bottom padding
        // drops to 8dp and dividerTop goes away.
        if (selectionChoice == null) {
            setPhotoVisible(false)
            setPhotoValueVisible(false)
            setNoteVisible(false)
            setNoteValueVisible(false)
            setCostVisible(false)
            setCostValueVisible(false)
            updateButtonsPadding(false)
            getBinding().dividerTop.visibility = View.GONE
        } else {
            // For cost, note and photo alike: if the choice enables the row, it shows; its value
            // part shows only when the subclass reports it checked; and its required marker
            // follows the choice's required flag. A choice with only notes enabled and required
            // shows the note row with its marker and hides cost and photo.
            if (!selectionChoice.costEnabled()) {
                setCostVisible(false)
                setCostValueVisible(false)
                setCostRequirementVisible(false)
            } else {
                sectionShown = true

                setCostVisible(true)
                setCostValueVisible(isCostChecked())
                setCostRequirementVisible(selectionChoice.costRequired())
            }

            if (!selectionChoice.noteEnabled()) {
                setNoteVisible(false)
                setNoteValueVisible(false)
                setNoteRequirementVisible(false)
            } else {
                sectionShown = true

                setNoteVisible(true)
                setNoteValueVisible(isNoteChecked())
                setNoteRequirementVisible(selectionChoice.noteRequired())
            }

            if (!selectionChoice.photoEnabled()) {
                setPhotoVisible(false)
                setPhotoValueVisible(false)
                setPhotoRequirementVisible(false)
            } else {
                sectionShown = true

                setPhotoVisible(true)
                setPhotoValueVisible(isPhotoChecked())
                setPhotoRequirementVisible(selectionChoice.photoRequired())
            }

            // sectionShown is true if at least one of the three rows is enabled; it picks 82dp or
            // 8dp bottom padding and the dividerTop visibility.
            updateButtonsPadding(sectionShown)
            getBinding().dividerTop.visibility = if (!sectionShown) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    }

    /**
     * Only the bottom padding changes; the other three sides keep their current values.
     */
    fun updateButtonsPadding(sectionShown: Boolean) {
        val sv = getBinding().scrollView
        sv.setPadding(sv.paddingStart, sv.paddingTop, sv.paddingRight, if (sectionShown) {
            Device.simpleDpToPx(context, 82)
        } else {
            Device.simpleDpToPx(context, 8)
        })
    }

    /**
     * The child is added on top of containerFrame rather than replacing it, and goes on the back
     * stack so popping removes it; the four fades cover enter, exit, pop enter and pop exit.
     */
    fun showChildFragment(childFragment: CompletableEditFragment) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.add(getBinding().containerFrame.id, childFragment).addToBackStack(null).commit()
    }

    /**
     * Shown through childFragmentManager under the tag discardDialogFragment.
     */
    fun showDiscardDialog() {
        AppHelpers
                .confirmationDialog(getString(R.string.positive_button), getString(R.string.discard_title), getString(R.string.discard_description), 16, getString(R.string.discard_info))
                .show(childFragmentManager, "discardDialogFragment")
    }

    /**
     * spacerTwo is both the cost row's spacer and its click target, selector 0, which calls
     * onCostClick.
     */
    fun setCostVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().spacerTwo.visibility = visibility
        getBinding().headerGroup.visibility = visibility
    }

    fun setCostValueVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().actionGroup.visibility = visibility
    }

    /**
     * The required state also swaps spacerTwo's background between the required and the normal
     * spacing drawable.
     */
    fun setCostRequirementVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().iconTop.visibility = visibility
        getBinding().spacerTwo.setBackgroundResource(if (visible) R.drawable.next_required_item_spacing else R.drawable.next_item_spacing)
    }

    /**
     * spacerThree is the note row's click target, selector 1, which calls onNoteClick.
     */
    fun setNoteVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().spacerThree.visibility = visibility
        getBinding().infoGroup.visibility = visibility
    }

    fun setNoteValueVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().statusGroup.visibility = visibility
    }

    fun setNoteRequirementVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().iconSide.visibility = visibility
        getBinding().spacerThree.setBackgroundResource(if (visible) R.drawable.next_required_item_spacing else R.drawable.next_item_spacing)
    }

    /**
     * spacerFour is the photo row's click target, selector 2, which calls onPhotoClick.
     */
    fun setPhotoVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().spacerFour.visibility = visibility
        getBinding().contentGroup.visibility = visibility
    }

    /**
     * When hiding, iconBottom is hidden first; the getPhotoCount() check then runs for either
     * argument and shows iconBottom for 2 or more photos.
     */
    fun setPhotoValueVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) getBinding().iconBottom.visibility = View.GONE
        getBinding().attachmentView.visibility = visibility
        if (getPhotoCount() > 1) {
            getBinding().iconBottom.visibility = View.VISIBLE
        }
    }

    fun setPhotoRequirementVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getBinding().closeButton.visibility = visibility
        getBinding().spacerFour.setBackgroundResource(if (visible) R.drawable.next_required_item_spacing else R.drawable.next_item_spacing)
    }

    /**
     * A null request hides the photo value. Otherwise the caller's request is changed in place:
     * its fixed size becomes list_item_icon_diameter in pixels, truncated by toInt(), and its
     * click goes through selector 3 to onPhotoClick.
     */
    fun bindPhoto(pictureRequest: ImageRequestBuilder?) {
        if (pictureRequest == null) {
            setPhotoValueVisible(false)
        } else {
            val imageWidth = resources.getDimension(R.dimen.list_item_icon_diameter)

            setPhotoValueVisible(true)
            val attachmentView = getBinding().attachmentView
            pictureRequest.useFixedSize = true
            pictureRequest.fixedSize = imageWidth.toInt()
            pictureRequest.setClickListener(ButtonClickListener(this, 3))
            attachmentView.applyAttachment(pictureRequest)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is locked before the base onCreate runs.
        lockOrientation()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate<DetailsScreenBaseBinding>(inflater, R.layout.details_screen_base, container, false)
        normalButtonFont = ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)!!
        boldButtonFont = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)!!

        // Selectors match ButtonClickListener: 0 cost, 1 note, 2 photo; the 4 below falls to its
        // else branch and calls onBackPressed.
        getBinding().spacerTwo.setOnClickListener(ButtonClickListener(this, 0))
        getBinding().spacerThree.setOnClickListener(ButtonClickListener(this, 1))
        getBinding().spacerFour.setOnClickListener(ButtonClickListener(this, 2))

        val toolbar = getBinding().toolbar.toolbar
        toolbar.setNavigationOnClickListener(ButtonClickListener(this, 4))

        val navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_close)
        // The navigation icon is tinted with buttonTextColor resolved from PrimaryButtonStyle;
        // resolveAttribute follows references, and data is then used as a color int.
        val wrapper = ContextThemeWrapper(requireContext(), R.style.PrimaryButtonStyle)
        val colorTypedValue = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.buttonTextColor, colorTypedValue, true)
        navigationIcon!!.setTint(colorTypedValue.data)
        toolbar.navigationIcon = navigationIcon

        // Id 30 is what setSubmitEnabled looks up; the item starts disabled, so submit stays off
        // until a subclass enables it.
        val save = toolbar.menu.add(0, 30, 0, getString(R.string.submit_button))
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        save.isEnabled = false
        save.setOnMenuItemClickListener(MenuItemClickHandler(this, 17))

        return getBinding().root
    }

    abstract fun onSubmitClick()

    abstract fun onChoiceClick(view: View, choice: SelectionChoice)

    abstract fun onPhotoClick()

    abstract fun onNoteClick()

    abstract fun onCostClick()

    /**
     * bindChoices reads the three is...Checked answers to decide whether each enabled row's value
     * part shows; setPhotoValueVisible reads getPhotoCount.
     */
    abstract fun isPhotoChecked(): Boolean

    abstract fun getPhotoCount(): Int

    abstract fun isNoteChecked(): Boolean

    abstract fun isCostChecked(): Boolean

    /**
     * This base contributes no JSON and returns null.
     */
    override fun toJson(): JSONObject? {
        return null
    }
}
