package transition

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

/**
 * Change used when a selection screen opens in edit mode: it slides up over the current one.
 */
class EditTransitionHandler : VerticalChangeHandler()
