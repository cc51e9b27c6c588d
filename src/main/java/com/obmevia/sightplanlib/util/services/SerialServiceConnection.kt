package com.obmevia.sightplanlib.util.services

import android.os.Message

/**
 * Names the listener side of the image conversion service connection; the connection itself is
 * app.imageprocessing.MessengerServiceConnection.
 */
object SerialServiceConnection {

    /**
     * Callback that receives a reply Message; implementers read the reply's what and data themselves.
     */
    interface ConnectionListener {
        fun onMessageReplyReceived(message: Message)
    }
}
