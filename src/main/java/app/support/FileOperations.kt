/*
 * Groups several unrelated callbacks in one class. It sizes Fresco pooled buffers and builds
 * Fresco cache keys from an image's source URI. It also resolves Couchbase Lite conflicts and
 * provides file delete and rename helpers that throw IOException on failure. The cache key methods
 * ignore the caller context, so requests for the same URI share entries whoever makes them. kind
 * only affects toString.
 */
package app.support

import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.cache.common.SimpleCacheKey
import com.couchbase.lite.Conflict
import com.couchbase.lite.ConflictResolver
import com.couchbase.lite.z_2 as Document
import com.facebook.common.memory.PooledByteBuffer
import android.net.Uri
import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey
import com.facebook.imagepipeline.cache.CacheKeyFactory
import com.facebook.imagepipeline.cache.ValueDescriptor
import java.io.File
import java.io.IOException

class FileOperations(val kind: Int) : ValueDescriptor<PooledByteBuffer>, CacheKeyFactory, ConflictResolver {

	companion object {
		@JvmField
		var instance: FileOperations? = null

		/**
		 * Levels below 3 give an empty string. At 3 or above, the arguments are joined with single
		 * spaces, and nulls print as null.
		 */
		@JvmStatic
		fun formatArgs(logLevel : Int, vararg messageObjects : Any?) : String = if (3 <= logLevel) messageObjects.joinToString(" ") else ""

		/** Returns true for end-to-end headers and false for hop-by-hop ones. */
		@JvmStatic
		fun isHopByHopHeader(name : String) = !(name.equals("Connection", ignoreCase = true) || name.equals("Keep-Alive", ignoreCase = true) || name.equals("Proxy-Authenticate", ignoreCase = true) || name.equals("Proxy-Authorization", ignoreCase = true) || name.equals("TE", ignoreCase = true) || name.equals("Trailers", ignoreCase = true) || name.equals("Transfer-Encoding", ignoreCase = true) || name.equals("Upgrade", ignoreCase = true))

	}

	/**
	 * The string is ignored, and kind becomes 9.
	 */
	constructor(s : String) : this(9)

	override fun getSizeInBytes(value : PooledByteBuffer) : Int = value.size()

	override fun getEncodedCacheKey(request : ImageRequest, callerContext : Any?) : SimpleCacheKey {
		return SimpleCacheKey(request.sourceUri.toString())
	}

	override fun getEncodedCacheKey(request : ImageRequest, sourceUri : Uri, callerContext : Any?) : CacheKey {
		return SimpleCacheKey(sourceUri.toString())
	}

	override fun getBitmapCacheKey(request : ImageRequest, callerContext : Any?) : CacheKey {
		// Resize, rotation and decode options go into the key along with the URI, so one URI
		// decoded at two sizes gets two entries.
		return BitmapMemoryCacheKey(request.sourceUri.toString(), request.resizeOptions, request.rotationOptions, request.imageDecodeOptions, null, null)
	}

	/** A postprocessed bitmap is keyed by its postprocessor too; without one it is the plain bitmap key. */
	override fun getPostprocessedBitmapCacheKey(request : ImageRequest, callerContext : Any?) : CacheKey {
		val postprocessor = request.postprocessor ?: return getBitmapCacheKey(request, callerContext)
		return BitmapMemoryCacheKey(request.sourceUri.toString(), request.resizeOptions, request.rotationOptions, request.imageDecodeOptions, postprocessor.postprocessorCacheKey, postprocessor.javaClass.name)
	}

	fun deleteRecursively(directory : File) {
		// listFiles returns null for a non-directory or an I/O error. Contents are removed depth
		// first, with each subdirectory emptied before its own delete. The given directory itself
		// is kept, and the first failure stops the walk with some files already gone.
		val files = directory.listFiles() ?: throw IOException("not a readable directory: $directory")
		files.forEach {
			if (it.isDirectory) {
				deleteRecursively(it)
			}
			if (!it.delete()) {
				throw IOException("failed to delete $it")
			}
		}
	}

	fun fileExists(file : File) = file.exists()

	fun logMessage(message : String) {
	}

	fun logFormatted(vararg data : Any?) {
		this.logMessage(formatArgs(1, *data))
	}

	fun renameFile(from : File, to : File) {
		// Clears the target first. A missing target is fine, because deleteFile only throws when
		// the file still exists afterwards.
		this.deleteFile(to)
		if (!from.renameTo(to)) throw IOException("failed to rename $from to $to")
	}

	fun deleteFile(file : File) {
		if (!file.delete() && file.exists()) {
			throw IOException("failed to delete $file")
		}
	}

	fun debugLog(vararg data : Any?) {
		formatArgs(0, *data)
	}

	fun logMessageQuietly(message : String) {
	}

	override fun resolve(c : Conflict) : Document? {
		// Returns null if either side is null. Otherwise the side with the larger b() wins. On a
		// tie, dv wins only when its j() compares greater than rv's; equal or null j() values give
		// rv.
		c.a?.let { dv ->
			c.b?.let { rv ->
				return if (dv.b() > rv.b()) dv else if (dv.b() < rv.b()) rv else dv.j()?.let { lt -> if (rv.j()?.let { lt.compareTo(it) > 0 } == true) dv else rv } ?: rv
			}
		}
		return null
	}

	override fun toString() = when (kind) {
		11 -> "FileSystem.SYSTEM"
		else -> super.toString()
	}

}
