/*
 * Matches an incoming permission result to the pending subject registered under the same request
 * code and permission set, removes that subject, and emits a map from each permission to whether
 * it was granted.
 */
package app.media2

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.subjects.BehaviorSubject

class PermissionResultDispatcher(activity: AppCompatActivity) {
    val pending = LinkedHashMap<PermissionRequest, BehaviorSubject<PermissionResult>>()

    fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<String>?,
        grantResults: IntArray?,
    ) {
        // Null permissions become an empty set, so a lookup key can still be built.
        val r =
            PermissionRequest(requestCode, permissions?.toSet() ?: setOf())
        val sub = pending.remove(r)
        // If grantResults is null, the pending entry is still removed but nothing is emitted.
        if (sub != null && grantResults != null) {
            // Pairs by position, so grantResults must be at least as long as permissions or
            // indexing throws; CAMERA and RECORD_AUDIO with GRANTED and DENIED give CAMERA to true
            // and RECORD_AUDIO to false, in that order.
            val map = permissions?.mapIndexed { i, p -> p to (grantResults[i] == PackageManager.PERMISSION_GRANTED) }?.toMap(LinkedHashMap())
                ?: LinkedHashMap()
            sub.onNext(PermissionResult(map))
        }
    }
}
