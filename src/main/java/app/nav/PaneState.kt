package app.nav

import java.io.Serializable

/**
 * What the master pane shows; kept in the saved state under "master-pane-state".
 */
abstract class PaneState : Serializable
