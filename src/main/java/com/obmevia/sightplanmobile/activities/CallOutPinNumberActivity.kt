/*
 * Shows a call-out pin screen that lets the user dial a prepared call before the pin expires.
 * onCreate rebuilds the ActiveCall from a nested extras bundle and reads the pin and expiry time,
 * finishing at once if any is missing; it then spaces out the pin digits and creates the countdown
 * task. onResume posts that task to run at the expiry time and onPause removes it, so it is
 * rescheduled on every return to the screen.
 */
package com.obmevia.sightplanmobile.activities

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.R
import app.query.DeferredActionRunnable
import app.media2.ActiveCall
import app.media2.AppDate
import org.joda.time.DateTime
import timber.log.Timber
import app.util.AppHelpers

open class CallOutPinNumberActivity : ActionBarActivityBase(), View.OnClickListener {
    lateinit var pinNumberText: TextView
    lateinit var callButton: TextView
    lateinit var closeButton: TextView
    var callParameters: ActiveCall? = null
    var pinNumber: String? = null
    var expiresAtText: String? = null
    var expiresAt: DateTime? = null
    lateinit var countdownTask: DeferredActionRunnable
    lateinit var countdownHandler: Handler
    /**
     * Switches the call button from dialing to closing, and makes onResume show the final state
     * instead of scheduling the countdown.
     */
    var callInitiated = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.callout_pin_dialog_close -> finish()
            // The first tap dials callParameters through AppHelpers and records it; any later tap
            // just finishes.
            R.id.callout_pin_dialog_call -> when (callInitiated) {
                true -> finish()
                false -> {
                    AppHelpers.dialPhoneNumber(this, callParameters!!)
                    callInitiated = true
                }
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the tablet layout is turned off on a tablet-sized window, force the phone theme.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val useTabletMode: Boolean = sharedPref.getBoolean("obmevia_misc_preferences_tablet_layout", true)
        val windowIsTabletCompatible: Boolean = Device.windowWidthIsTabletCompatible()
        // The phone theme replaces the default only when the tablet-layout preference (default
        // true) is off and the window is tablet-wide; it is applied before setContentView inflates
        // the layout.
        if (!useTabletMode && windowIsTabletCompatible) {
            setTheme(R.style.PhoneModeTheme_TransparentTheme)
        }

        // Setup view
        setContentView(R.layout.activity_callout_pin_dialog)
        pinNumberText = findViewById(R.id.callout_pin_number_text)
        callButton = findViewById(R.id.callout_pin_dialog_call)!!
        closeButton = findViewById(R.id.callout_pin_dialog_close)!!
        callButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        // Read in intent + bundles
        if (callParameters == null || pinNumber == null) {
            val localIntent = intent
            val extras = localIntent?.extras
            val callParametersBundle = extras?.getBundle("CALL_PARAMETERS_INTENT_KEY")
            val localPinNumber = extras?.getString("PIN_NUMBER_INTENT_KEY")
            // A missing nested bundle leaves the parameters null, which the extras check below
            // turns into finishing the activity.
            val localCallParameters = if (callParametersBundle == null) {
                null
            } else {
                val pFromUserDocId = callParametersBundle.getString("fromUserDocId")
                val pToUserDocId = callParametersBundle.getString("toUserDocId")
                val pCallLocationDocId = callParametersBundle.getString("callLocationDocId")
                val pAssociatedAssignmentDocId =
                    callParametersBundle.getString("associatedAssignmentDocId")
                val pAssignmentType = callParametersBundle.getString("associatedAssignmentType")
                // Masking, dispatch and bridging default to false when absent, while isDirectCall
                // (read below) defaults to true.
                val pCallShouldMask = callParametersBundle.getBoolean("callShouldMask", false)
                val pCallShouldBeDispatched: Boolean = callParametersBundle.getBoolean("callShouldBeDispatched", false)
                val pCallShouldBeBridged: Boolean = callParametersBundle.getBoolean("callShouldBeBridged", false)
                val pBridgeNumber = callParametersBundle.getString("bridgeNumber")
                val pIsDirectCall = callParametersBundle.getBoolean("isDirectCall", true)
                // The user lookups are passed through as returned, but a null location lookup
                // throws a NullPointerException here rather than reaching the extras check.
                val params = ActiveCall(
                    SPUser.getById(pFromUserDocId),
                    SPUser.getById(pToUserDocId),
                    SPLocation.getById(pCallLocationDocId)!!,
                    pAssociatedAssignmentDocId,
                    pAssignmentType,
                    pCallShouldMask,
                    pCallShouldBeDispatched
                )
                params.shouldBeBridged = pCallShouldBeBridged
                params.bridgeNumber = pBridgeNumber
                params.isDirectCall = pIsDirectCall

                // Extract and map over the phone number bundle
                val phoneNumberBundle = callParametersBundle.getBundle("bundledPhoneNumber")
                params.phoneNumber = PhoneNumber.fromBundle(phoneNumberBundle)
                params
            }
            expiresAtText = extras?.getString("EXPIRES_AT_INTENT_KEY")
            // Only a present expiry string is parsed; with no string the expiry stays null and the
            // check below finishes.
            expiresAt = when (expiresAtText == null) {
                true -> null
                false -> AppDate.parseZonedDateTime(expiresAtText!!)
            }

            // Ensure got everything on init
            if (localIntent == null || extras == null || localCallParameters == null || localPinNumber == null || expiresAtText == null || expiresAt == null) {
                // Returning here skips the pin formatting and countdown setup, whose !! reads rely
                // on these values being set.
                Timber.e("Cannot start activity without intent extras. Fail and finish!")
                finish()
                return
            }
            callParameters = localCallParameters
            pinNumber = localPinNumber
        }

        // Re-format the pin text
        pinNumberText.text = buildString {
            val localPinNumber = pinNumber!!
            val length = localPinNumber.length
            // For example, pin "4821" becomes "4    8    2    1": four spaces follow each
            // character except the last, and an empty pin yields an empty string.
            repeat(length) {
                this.append(localPinNumber[it])
                if (it != length - 1) {
                    this.append("    ")
                }
            }
        }

        // Make the background styled better
        findViewById<View>(R.id.callout_pin_instructions_layout).setBackgroundColor(Color.argb(226, 0, 0, 0))

        // Initializes countdown to close
        countdownHandler = Handler(mainLooper)
        countdownTask = DeferredActionRunnable(this, 12)
    }

    final override fun onPause() {
        super.onPause()
        // Removing the callback stops the countdown while the screen is paused; onResume posts it
        // again with a delay computed from the current time.
        countdownHandler.removeCallbacks(countdownTask)
    }

    final override fun onResume() {
        super.onResume()
        if (callInitiated) {
            // Once a call has started, the button loses its phone icon and shows the final label,
            // close is hidden, and no countdown is posted.
            callButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            callButton.setText(R.string.callout_pin_final_call_button_text)
            closeButton.setVisibility(View.INVISIBLE)
        } else {
            // mutate() gives this screen its own drawable state, so the accent tint does not carry
            // over to other uses of the same resource.
            val drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(resources, R.drawable.ic_phone_white_24dp, theme)!!.mutate())
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
            DrawableCompat.setTint(drawable, typedValue.data)
            callButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            callButton.setCompoundDrawablePadding(Device.dpToPx(6))
            callButton.setText(R.string.callout_pin_call_button_text)
            closeButton.visibility = View.VISIBLE
            // The delay is expiry minus now in milliseconds: an expiry 45,000 ms ahead runs the
            // task in 45 s, and a past expiry gives a negative delay, so it runs as soon as
            // possible.
            val expiresAtDelay = expiresAt!!.millis - DateTime().millis
            countdownHandler.postDelayed(countdownTask, expiresAtDelay)
        }
    }
}
