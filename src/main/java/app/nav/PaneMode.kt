package app.nav

/**
 * How many panes the home screen shows side by side.
 */
enum class PaneMode {
    SinglePane,
    DualPane,
    TriPane
}
