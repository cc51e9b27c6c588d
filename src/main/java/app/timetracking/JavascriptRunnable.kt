/*
 * Evaluates the script in the owner's WebView and discards the result; all three makeDialog
 * branches make the identical call.
 */
package app.timetracking

class JavascriptRunnable(val owner: TimeTrackingJsInterface, val script: String, val makeDialog: Int) :
  Runnable {
  override fun run() {
    when (makeDialog) {
      0 -> owner.webView.evaluateJavascript(script, null)
      1 -> owner.webView.evaluateJavascript(script, null)
      else -> owner.webView.evaluateJavascript(script, null)
    }
  }

}
