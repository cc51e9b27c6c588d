/*
 * Holds the set-token event whose token and task ID are turned into a script.
 */
package app.purchasing.usecase

import app.placeholder.MobilePurchasingSetTokenJSEvent as MobilePurchasingSetTokenJsEvent

data class JSEventToScriptUseCaseRequestValues(
    val jsEvent: MobilePurchasingSetTokenJsEvent
)
