package app.placeholder

/**
 * Dependency of JSEventToScriptUseCaseImpl, which builds its script itself; no member of it is
 * called anywhere in the app.
 */
class ScriptBuilder
