package app.purchasing.usecase

import app.placeholder.ScriptBuilder

import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases.JSEventToScriptUseCase

import java.util.Locale

import org.json.JSONObject

/**
 * Implementation of JSEventToScriptUseCase that converts the JavaScript event from the WebView into a script that can be executed on the page.
 * This use case takes the token and task ID from the event and formats them into a JavaScript function call.
 */
class JSEventToScriptUseCaseImpl(
    private val scriptBuilder: ScriptBuilder,
) : JSEventToScriptUseCase {
    /**
     * Converts the JavaScript event into a script string that can be executed on the page.
     * @param requestValues The request values containing the JavaScript event for setting the token.
     * @return A script string that can be executed in the WebView to set the token on the page.
     */
    override fun convert(requestValues: JSEventToScriptUseCaseRequestValues): String {
        val event = requestValues.jsEvent

        // Build the script that passes the token and task ID to the page
        return String.format(
            Locale.ENGLISH,
            "(function() {window.ObmeViaWindowObject.onEvent({type: \"%s\",data: %s})})();",
            "setPurchasingApiToken",
            JSONObject().apply {
                // JSONObject.put with a null value removes the key instead of writing null.
                put("token", event.token)
                put("taskId", event.taskId)
            }
        )
    }
}
