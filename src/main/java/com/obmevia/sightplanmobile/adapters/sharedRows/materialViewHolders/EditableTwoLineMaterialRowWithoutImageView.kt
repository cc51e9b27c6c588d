/*
 * An Epoxy model view for an editable row with a header, a Material text input and two buttons.
 * onFinishInflate looks up the children and attaches the shared listeners from app.epoxy.rows,
 * giving each one this row and an index. The prop setters then fill in the text, header color and
 * editability. Setters that use !! on a child throw if they run before inflation.
 */
package com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.epoxy.rows.EditableRowClickListener
import app.epoxy.rows.FieldTextWatcher
import app.epoxy.rows.RowFocusChangeListener
import app.epoxy.rows.RowTouchListener
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obmevia.sightplanmobile.R
import android.widget.Button

@ModelView
class EditableTwoLineMaterialRowWithoutImageView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The child views stay null until onFinishInflate looks them up.
     */
    var headerText: TextView? = null
    private var mainTextLayout: TextInputLayout? = null
    var mainEditText: TextInputEditText? = null

    var firstButton: Button? = null
    var secondButton: Button? = null

    /**
     * Fields (no generated accessors, so the Epoxy setters below keep their JVM names); null until
     * the setter runs.
     */
    @JvmField var projectID: String? = null
    @JvmField var projectName: String? = null

    companion object {
        const val defaultState = 0
    }

    /**
     * This throws if it is called before inflation, because both buttons are dereferenced with !!.
     */
    fun hideButtons() {
        firstButton!!.visibility = View.GONE
        secondButton!!.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        headerText = findViewById(R.id.headerText)
        mainTextLayout = findViewById(R.id.mainTextLayout)
        mainEditText = findViewById(R.id.mainEditText)
        firstButton = findViewById(R.id.firstButton)
        secondButton = findViewById(R.id.secondButton)
        // Index 0 goes to the row's own click and to the edit text's focus, touch and text
        // watchers. Indexes 1 and 2 go to the first and second button.
        setOnClickListener(EditableRowClickListener(this, 0))
        mainEditText?.onFocusChangeListener = RowFocusChangeListener(this, 0)
        mainEditText?.setOnTouchListener(RowTouchListener(this, 0))
        firstButton?.setOnClickListener(EditableRowClickListener(this, 1))
        secondButton?.setOnClickListener(EditableRowClickListener(this, 2))

        mainEditText?.addTextChangedListener(FieldTextWatcher(this, 0))
    }

    @TextProp
    fun setHeaderText(headerText: CharSequence?) {
        this.headerText!!.text = headerText
    }

    @ModelProp
    fun setHeaderTextColor(@AttrRes themeAttributeRes: Int) {
        val header = headerText!!
        // The argument is a theme attribute, not a color. It is resolved against the current
        // theme, and the resolved data is applied as the header color.
        TypedValue().also { color ->
            context.theme.resolveAttribute(themeAttributeRes,
                    color,
                    true
            )
            header.setTextColor(color.data)
        }

    }

    @ModelProp
    fun setIsClickable(isClickable: Boolean?) {
        val editText = mainEditText!!
        // A null argument counts as false, so the field can't take focus or show a cursor.
        editText.isFocusable = isClickable == true
        editText.isFocusableInTouchMode = isClickable == true
        editText.isCursorVisible = isClickable == true

    }

    @TextProp
    fun setMainText(mainText: CharSequence?) {
        // Empty text hides the input layout and leaves its old text unchanged. Null text shows the
        // layout and calls setText with null.
        if (mainText?.isEmpty() == true) {
            mainTextLayout!!.visibility = View.GONE
        } else {
            mainTextLayout!!.visibility = View.VISIBLE
            mainEditText!!.setText(mainText, TextView.BufferType.EDITABLE)
        }
    }

    /**
     * These values are only stored in the public fields and do not change any view.
     */
    @ModelProp
    fun setProjectID(theProjectID: String) {
        projectID = theProjectID
    }

    @ModelProp
    fun setProjectName(theProjectName: String) {
        projectName = theProjectName
    }
}
