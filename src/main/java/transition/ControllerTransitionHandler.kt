package transition

import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

/**
 * Push and pop change of the property selection controllers: the new screen slides in sideways.
 */
class ControllerTransitionHandler : HorizontalChangeHandler()
