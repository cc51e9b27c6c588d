/*
 * Produces random version 4 UUID strings in lowercase for UUIDGenerator.
 */
package app.media2

import com.obmevia.sightplanlib.util.UUIDGenerator
import java.util.UUID

class UuidGenerator : UUIDGenerator {
    override fun generateUuid(): String {
        return UUID.randomUUID().toString().lowercase()
    }
}
