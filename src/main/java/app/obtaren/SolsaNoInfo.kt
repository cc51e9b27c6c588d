package app.obtaren

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

/**
 * What a list row shows of an item's prior documentation: the prior selection choice (if any),
 * a label, and whether the row is highlighted.
 */
class SolsaNoInfo(
    priorSelectionChoice: SelectionChoice?,
    text: String,
    highlight: Boolean
) {
    @JvmField val choice: SelectionChoice? = priorSelectionChoice
    @JvmField val label: String = text
    @JvmField val clickable: Boolean = highlight
}
