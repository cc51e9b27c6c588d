/*
 * Bundles a user, an image file and a width and height.
 */
package app.profileimage

import com.obmevia.sightplanlib.model.user.SPUser
import java.io.File

data class ProfileImageData(
    val user: SPUser,
    val file: File,
    val width: Int,
    val height: Int
)
