package com.facebook.imageutils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.asset.BundleArgs
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import dialog.AlertConfig
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Small helpers that the app's screens share: visibility, text checks and comparisons, phone
 * number formatting, alert dialogs and the asset edit intent.
 */
object UiHelpers {

    private val callLogger: Logger = Logger.getLogger("CallRunner")

    /** Sets the view's visibility; a missing view is skipped. */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    /** Logs a step of a queued call at FINE: the queue, the message padded to 22 and the call. */
    @JvmStatic
    fun logCallStep(call: Any?, queue: Any?, message: String) {
        if (callLogger.isLoggable(Level.FINE)) {
            callLogger.fine(queue.toString() + " " + String.format("%-22s", message) + ": " + call)
        }
    }

    /** The number formatted for the device's country, or null when it can not be formatted. */
    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String): String? = PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country)

    /**
     * Shows a dialog with a title, a message, a positive button with its listener and a negative
     * button that only closes it. A resource id of -1 leaves that part out.
     */
    @JvmStatic
    fun showAlert(
        context: Context,
        titleResId: Int,
        positiveListener: DialogInterface.OnClickListener?,
        messageResId: Int,
        positiveResId: Int,
        negativeResId: Int,
        dismissListener: DialogInterface.OnDismissListener?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        if (titleResId != -1) builder.setTitle(titleResId)
        if (messageResId != -1) builder.setMessage(messageResId)
        builder.setPositiveButton(if (positiveResId != -1) positiveResId else android.R.string.ok, positiveListener)
        if (negativeResId != -1) builder.setNegativeButton(negativeResId, null)
        if (dismissListener != null) builder.setOnDismissListener(dismissListener)
        return builder.show()
    }

    /** Shows the dialog that the config describes. */
    @JvmStatic
    fun showConfiguredAlert(config: AlertConfig): AlertDialog {
        val builder = AlertDialog.Builder(config.context)
        if (config.title != null) {
            builder.setTitle(config.title)
        } else if (config.titleResId != -1) {
            builder.setTitle(config.titleResId)
        }
        if (config.message != null) {
            builder.setMessage(config.message)
        } else if (config.messageResId != -1) {
            builder.setMessage(config.messageResId)
        } else if (config.iconResId != -1) {
            // Every caller puts the message's string id in iconResId.
            builder.setMessage(config.iconResId)
        }
        if (config.positiveResId != -1) builder.setPositiveButton(config.positiveResId, config.positiveListener)
        if (config.negativeResId != -1) builder.setNegativeButton(config.negativeResId, config.negativeListener)
        if (config.neutralResId != -1) builder.setNeutralButton(config.neutralResId, null)
        if (config.customView != null) builder.setOnDismissListener(config.customView)
        builder.setCancelable(config.cancelable)
        return builder.show()
    }

    /**
     * Shows a dialog with a title and message given as text, a positive button with its listener
     * and a negative button that only closes it. A resource id of -1 leaves that button out.
     */
    @JvmStatic
    fun showTextAlert(
        context: Context,
        positiveResId: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeResId: Int,
        title: String?,
        message: String?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        if (title != null) builder.setTitle(title)
        if (message != null) builder.setMessage(message)
        if (positiveResId != -1) builder.setPositiveButton(positiveResId, positiveListener)
        if (negativeResId != -1) builder.setNegativeButton(negativeResId, null)
        return builder.show()
    }

    /** The title with its first letter in upper case. */
    @JvmStatic
    fun capitalizeTitle(title: String): String =
        title.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /** Compares two ids, a missing one first. */
    @JvmStatic
    fun compareIds(first: String?, second: String?): Int = compareValues(first, second)

    /** A duration in nanoseconds as okhttp's task log writes it, e.g. "  12 ms". */
    @JvmStatic
    fun formatDuration(ns: Long): String {
        val text = when {
            ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
            ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
            ns <= 0 -> "${(ns - 500) / 1_000} µs"
            ns < 999_500 -> "${(ns + 500) / 1_000} µs"
            ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
            else -> "${(ns + 500_000_000) / 1_000_000_000} s "
        }
        return String.format("%6s", text)
    }

    /** True when the text is there and not empty. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** The intent that opens an asset for editing. */
    @JvmStatic
    fun editAssetIntent(context: Context, locationId: String, assetId: String, isFromTaskClosure: Boolean): Intent =
        Intent(context, EditAssetActivity::class.java)
            .putExtra("bundleArgs", BundleArgs(locationId, assetId, isFromTaskClosure))

    /** True when both texts have the same characters, or both are missing. */
    @JvmStatic
    fun textEquals(first: CharSequence?, second: CharSequence?): Boolean = TextUtils.equals(first, second)

    /** True when the text holds the query, ignoring case; a missing text or query holds nothing. */
    @JvmStatic
    fun containsIgnoreCase(text: String?, query: String?): Boolean = text != null && query != null && text.contains(query, ignoreCase = true)

    /** True when both are equal, or both are missing. */
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}
