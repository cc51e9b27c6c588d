package com.obmevia.sightplanlib.util.services

import android.os.Message

/**
 * Callback that receives a reply Message; implementers read the reply's what and data themselves.
 */
interface ConnectionListener {
  fun onMessageReplyReceived(message: Message)
}
