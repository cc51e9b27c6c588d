package app.placeholder

/**
 * JavaScript event carrying a script.
 *
 * @param[script] the JS script
 */
data class JSEventScript(val script: String)
