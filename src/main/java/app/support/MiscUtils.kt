/*
 * Gathers small platform adapters in one class: an RxJava identity function, a native loader that
 * defers to System.loadLibrary, a no-op cache stats tracker, a bitmap releaser and a supplier of
 * already failed data sources. The companion adds helpers for view margins, a VM check, protocol
 * encoding and asset queries. No instance state is read except kind, which only changes toString.
 */
package app.support

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import okhttp3.Protocol
import app.pipeline.Failures
import app.query2.TagQueries
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.internal.fleece.MValue
import com.couchbase.lite.n
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.couchbase.lite.v_2
import com.facebook.common.internal.Supplier
import com.facebook.common.references.ResourceReleaser
import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import io.reactivex.functions.Function
import okio.Buffer

class MiscUtils(val kind: Int) : Function<Any, Any?>, NativeLoaderDelegate, MValue.Delegate, ImageCacheStatsTracker, ResourceReleaser<Any>, Supplier<Any> {

	companion object {
		@JvmField
		var releaserInstance: MiscUtils? = null

		@JvmField
		var identityInstance: MiscUtils? = null

		@JvmStatic
		fun readMarginsInto(rect : Rect, view : View) {
			// Rect is reused as a margin holder, with left, top, right and bottom carrying the
			// four margins. Views without margin layout params report all zeros.
			val lParams = view.getLayoutParams()
			if (lParams is ViewGroup.MarginLayoutParams) {
				rect.set(lParams.leftMargin, lParams.topMargin, lParams.rightMargin, lParams.bottomMargin)
			} else {
				rect.set(0, 0, 0, 0)
			}
		}

		/** Records a non-fatal exception with Crashlytics (the app's SPNonFatalExceptionLogger sink). */
		@JvmStatic
		fun sPNonFatalExceptionLogger(exception : Throwable) {
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception)
		}

		@JvmStatic
		fun isDalvikVm() : Boolean = "Dalvik" == System.getProperty("java.vm.name")

		@JvmStatic
		fun filterProtocolNames(protocols : List<Protocol>) : ArrayList<String> {
			// HTTP_1_0 is dropped, and each other protocol becomes its wire name through toString.
			return protocols.filter {
				it != Protocol.HTTP_1_0
			}.map {
				it.toString()
			} as ArrayList<String>
		}

		/** Encodes each protocol name as a length byte followed by its UTF-8 text. */
		@JvmStatic
		fun encodeProtocols(protocols : List<Protocol>) : ByteArray {
			val buffer = Buffer()
			filterProtocolNames(protocols).forEach {
				// The length prefix counts characters, which equals the UTF-8 byte count for these
				// ASCII names. For example, [HTTP_1_1, HTTP_2] encodes as 8 then http/1.1, then 2
				// then h2, 12 bytes in all.
				buffer.writeByte(it.length)
				buffer.writeUtf8(it)
			}
			return buffer.readByteArray()
		}

		@JvmStatic
		fun assetLocationQuery(locationId : String, databaseToQuery : v_2) : q0 =
			n.b(o0.a("assets")).i(TagQueries.forDatabase(databaseToQuery))
				.i(kotlin.collections.QueryAndMapHelpers.propertyEquals("location-assets", L_2.i("type"))
					.a(L_2.i("locationRoot").d(K_2(locationId))))

		@JvmStatic
		fun assetDocumentQuery(databaseToQuery : v_2, locationId : String, assetDocId : String) : q0 {
			// Differs from assetLocationQuery only in what it selects: assets.<assetDocId>, such
			// as assets.a1 for id a1, instead of assets. The filter chain is the same.
			val selectResult = o0.a("assets.$assetDocId")
			val selectResults = listOf(selectResult).toTypedArray()
			return n.b(*selectResults).i(TagQueries.forDatabase(databaseToQuery))
				.i(kotlin.collections.QueryAndMapHelpers.propertyEquals("location-assets", L_2.i("type"))
					.a(L_2.i("locationRoot").d(K_2(locationId))))
		}

	}

	override fun toString() = when (kind) {
		4 -> "IdentityFunction"
		else -> super.toString()
	}

	/**
	 * Returns the input itself, the behaviour that toString labels IdentityFunction for kind 4.
	 */
	override fun apply(t : Any) = t

	/**
	 * Any value other than a Bitmap throws ClassCastException. After recycle, the bitmap's pixels
	 * must not be used again.
	 */
	override fun release(value : Any) {
		(value as Bitmap).recycle()
	}

	override fun loadLibrary(libraryName : String, flags : Int) : Boolean {
		// Failure throws UnsatisfiedLinkError rather than returning false, so true means the
		// library loaded. The flags are not used by the system loader.
		System.loadLibrary(libraryName)
		return true
	}

	// As the image pipeline's stats tracker it records nothing.
	override fun onBitmapCachePut(cacheKey : CacheKey) {}
	override fun onBitmapCacheHit(cacheKey : CacheKey) {}
	override fun onBitmapCacheMiss(cacheKey : CacheKey) {}
	override fun onMemoryCachePut(cacheKey : CacheKey) {}
	override fun onMemoryCacheHit(cacheKey : CacheKey) {}
	override fun onMemoryCacheMiss(cacheKey : CacheKey) {}
	override fun onStagingAreaHit(cacheKey : CacheKey) {}
	override fun onStagingAreaMiss(cacheKey : CacheKey) {}
	override fun onDiskCacheHit(cacheKey : CacheKey) {}
	override fun onDiskCacheMiss(cacheKey : CacheKey) {}
	override fun onDiskCacheGetFail(cacheKey : CacheKey) {}
	override fun onDiskCachePut(cacheKey : CacheKey) {}
	override fun registerBitmapMemoryCache(bitmapMemoryCache : MemoryCache<*, *>) {}
	override fun registerEncodedMemoryCache(encodedMemoryCache : MemoryCache<*, *>) {}

	// The system loader does not expose where a library lives.
	override fun getLibraryPath(libraryName : String) : String? = null

	override fun getSoSourcesVersion() : Int = 0

	// Supplies a source that has already failed.
	override fun get() : Any {
		// A new data source is created on every call, so callers never share one.
		return com.facebook.datasource.SimpleDataSource.create<Any>().apply {
			this.setFailure(Failures.nullFailure)
		}
	}

}
