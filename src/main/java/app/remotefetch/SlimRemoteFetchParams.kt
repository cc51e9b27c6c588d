/*
 * Parcelable pair of a remote Uri and a cache key.
 */
package app.remotefetch

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SlimRemoteFetchParams(
  val remoteUrl: Uri,
  val cacheKey: String
) : Parcelable
