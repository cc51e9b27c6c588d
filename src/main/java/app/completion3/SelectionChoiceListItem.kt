package app.completion3

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

/**
 * SelectionChoice with its display colors and its checked and selected state.
 */
data class SelectionChoiceListItem(val choice: SelectionChoice, val textColors: IntArray,
                                   val pressedColor: Int, val selectedColor: Int,
                                   val isChecked: Boolean, val isSelected: Boolean)
