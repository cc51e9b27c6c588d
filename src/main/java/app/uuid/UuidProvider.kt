package app.uuid

import java.util.UUID

/**
 * New random ids for attachments made on the device.
 */
object UuidProvider {

    @JvmStatic
    fun newUuid(): String = UUID.randomUUID().toString()
}
