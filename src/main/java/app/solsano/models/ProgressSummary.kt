package app.solsano.models

import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary

// State carrying a loaded prior summary
data class ProgressSummary(val priorSummary: SPPriorSummary) : ProgressRowBase()
