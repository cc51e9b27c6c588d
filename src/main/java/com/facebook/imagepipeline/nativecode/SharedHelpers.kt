/*
 * Collects static helpers in a companion object, plus an abstract Fresco scale type whose
 * transform passes precomputed scale factors to subclasses. The file helpers create new files
 * under a parent directory, zip a file or a directory tree, and empty a directory. The
 * serialization helpers walk a java.lang.reflect.Type recursively to build a kotlinx serializer:
 * serializerForType handles the array, generic and wildcard shapes, and lookupSerializer resolves
 * each plain class. toJsonArray and toJsonObject call each other to turn nested lists and maps
 * into org.json values. The only shared state is the transcoderLoaded flag, which is read and
 * written under the companion's lock.
 */
package com.facebook.imagepipeline.nativecode

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import app.asset.AssetFormArgs
import app.json.config.SerializerRegistry
import app.status.TwoButtonDialogParams
import com.facebook.drawee.drawable.ScalingUtils
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.DetailTwoButtonDialogFragment
import metadata.ImageMetadataReader
import app.analytics.event.IntercomSyncManager as SharedState
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.ArrayList
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import okio.FileSystem
import okio.Path
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Subclasses implement only getTransformImpl; getTransform works out the per-axis scale before
 * calling it.
 */
abstract class SharedHelpers : ScalingUtils.ScaleType {

    companion object {

        @JvmField
        var transcoderLoaded = false

        @JvmField
        var intercomSyncManager: SharedState? = null

        // loads the native transcoder library only once
        @JvmStatic
        @Synchronized
        fun loadTranscoderLibrary() {
            if (!transcoderLoaded) {
                ImageMetadataReader.loadLibrary(
                    "native-imagetranscoder"
                )
                // The flag is set after the load, so if loadLibrary throws, the flag stays false
                // and the next call tries again. @Synchronized means two threads cannot both pass
                // the check and load twice.
                transcoderLoaded = true
            }
        }

        @JvmStatic
        fun createNewFile(
            context: Context,
            childDir: String?,
            parentFile: File,
            fileName: String
        ): File? {
            // The parent directory is created with its ancestors if needed; if it cannot be
            // created, no file is attempted.
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                Timber.e("Named temp file failed for $parentFile -> $fileName")
                return null
            }

            val dir: File
            // A child directory that already exists as a plain file ends the call with null. A
            // child directory that cannot be created is only logged.
            if (childDir != null) {
                dir = File(parentFile, childDir)
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Timber.e("Failed to create directory=$childDir")
                    }
                } else if (!dir.isDirectory) {
                    Timber.e("Found non-directory file=$dir")
                    return null
                }
            } else {
                dir = File(parentFile.absolutePath)
            }

            val newFile = File(dir, fileName)
            // An existing file is never returned, so every non-null result is a file this call has
            // just created.
            if (newFile.exists()) {
                Timber.e("Temp file already exists, will NOT reuse")
                return null
            }

            // createNewFile returns false if the file appeared between the check and the create.
            // It throws IOException for I/O errors, and that exception is not caught here.
            return if (newFile.createNewFile()) newFile else null
        }

        // bit 2 of mask set means no child directory was given
        @JvmStatic
        fun createCacheFile(
            context: Context,
            mask: Int,
            childDir: String?,
            fileName: String
        ): File? =
            createNewFile(context, if ((mask and 2) != 0) null else childDir, context.cacheDir, fileName)

        /**
         * Divides by 1024*1024 as a float and keeps two decimals, e.g. 1572864 bytes gives
         * "1.50mb". Locale.ENGLISH keeps the decimal separator a dot on every device.
         */
        @JvmStatic
        fun formatMegabytes(bytes: Long): String {
            return String.format(Locale.ENGLISH, "%.2fmb", bytes / (1024f * 1024f))
        }

        @JvmStatic
        fun zip(srcPath: String, dstPath: String): Boolean {
            // A single file gets one entry named from its last "/" onward, with the slash kept,
            // e.g. "/data/logs/a.txt" becomes "/a.txt". A directory is walked by
            // addDirectoryToZip.
            val srcFile = File(srcPath)
            return try {
                val dest = FileOutputStream(dstPath)
                // Closing the zip stream (at the end of use) writes the central directory. Without it
                // the archive is unreadable.
                ZipOutputStream(BufferedOutputStream(dest)).use { out ->
                    if (!srcFile.isDirectory) {
                        // compress file
                        val buf = ByteArray(2048)
                        // Closing the BufferedInputStream at the end of use also closes this
                        // FileInputStream.
                        val origin = FileInputStream(srcPath)
                        BufferedInputStream(origin, 2048).use { origin_source ->
                            val entry = ZipEntry(
                                srcPath.substring(
                                    srcPath.lastIndexOf("/")
                                )
                            )
                            out.putNextEntry(entry)
                            var count: Int
                            // Copies in 2048-byte chunks until read returns -1. Only the count
                            // actually read is written, so a short final chunk adds no stale
                            // bytes.
                            while (origin_source.read(buf, 0, 2048)
                                    .also { count = it } != -1
                            ) {
                                out.write(buf, 0, count)
                            }
                        }
                    } else {
                        // compress directory
                        val prefixLength = srcFile.parent.length
                        // prefixLength is the length of the parent's path, so entry names start at
                        // the source directory's own name. For example, parent "/data/x" (length
                        // 7) and file "/data/x/logs/a.txt" give "/logs/a.txt".
                        addDirectoryToZip(out, srcFile, prefixLength)
                    }
                }
                // Reached only after use has closed the zip stream, so true means the central
                // directory was written. Any IOException, including one from that close, gives
                // false.
                true
            } catch (e: IOException) {
                Timber.e(e, "Failed to create zip file")
                false
            }
        }

        /**
         * Recurses depth-first with the same prefixLength, so every entry name is relative to the
         * top directory's parent. Only files get entries, so empty directories do not appear in
         * the archive.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun addDirectoryToZip(
            out: ZipOutputStream,
            srcDir: File,
            prefixLength: Int
        ) {
            // Each file's input stream is closed before the next file is read. The zip stream is
            // left open for the caller to close.
            srcDir.listFiles().forEach { file ->
                if (!file.isDirectory) {
                    val buf = ByteArray(2048)
                    val origin = FileInputStream(file.path)
                    BufferedInputStream(origin, 2048).use { origin_source ->
                        val entry =
                            ZipEntry(file.path.substring(prefixLength))
                        out.putNextEntry(entry)
                        var count: Int
                        while (origin_source.read(buf, 0, 2048)
                                .also { count = it } != -1
                        ) {
                            out.write(buf, 0, count)
                        }
                    }
                } else {
                    addDirectoryToZip(out, file, prefixLength)
                }
            }
        }

        /**
         * Deletes everything under dir but keeps dir itself. Subdirectories are emptied before
         * they are deleted, because deleting a non-empty directory fails.
         */
        @JvmStatic
        fun deleteContents(fileSystem: FileSystem, dir: Path) {
            val paths = try {
                fileSystem.list(dir)
            } catch (e: FileNotFoundException) {
                // no directory means no children to delete
                return
            }
            // Only the first IOException is kept. The loop goes on so that one failing entry does
            // not leave the rest undeleted, and that first error is thrown after every path has
            // been tried.
            var exception: IOException? = null
            for (path in paths) {
                try {
                    if (fileSystem.metadata(path).isDirectory) {
                        deleteContents(fileSystem, path)
                    }
                    fileSystem.delete(path)
                } catch (e: IOException) {
                    if (exception == null) {
                        exception = e
                    }
                }
            }
            if (exception != null) {
                throw exception
            }
        }

        /**
         * Puts the form arguments under the "bundleArgs" key, the same key createChildAssetIntent
         * uses, with only the location set.
         */
        @JvmStatic
        fun createAssetIntent(context: Context, locationId: String): Intent {
            return Intent(context, CreateAssetActivity::class.java).apply {
                putExtra(
                    "bundleArgs",
                    AssetFormArgs(locationId = locationId)
                )
            }
        }

        /**
         * Same target and key as createAssetIntent. It also fills in the place and the parent
         * asset id, so the form opens for a child asset.
         */
        @JvmStatic
        fun createChildAssetIntent(
            context: Context,
            locationId: String,
            parentAssetId: String,
            placeId: String
        ): Intent {
            return Intent(context, CreateAssetActivity::class.java).apply {
                putExtra(
                    "bundleArgs",
                    AssetFormArgs(
                        locationId = locationId,
                        placeId = placeId,
                        parentDocAssetId = parentAssetId
                    )
                )
            }
        }

        /**
         * copyOf returns a new array of the same length, so changes to the result do not reach the
         * caller's array.
         */
        @JvmStatic
        fun copyMatrix(matrix: FloatArray): FloatArray {
            return matrix.copyOf()
        }

        /**
         * Builds a dialog fragment for a progress item looked up by id. The dialog text and style
         * are chosen by whether the item is an emergency.
         */
        @JvmStatic
        fun urgencyDialog(progressItemId: String): DetailTwoButtonDialogFragment {
            val fragment = DetailTwoButtonDialogFragment()
            val args = Bundle()
            val progressItem = ModelProvider.modelForId(progressItemId)
            // For an id that is not a non-subtask SPProgressItem, the fragment gets an empty
            // bundle with no "dialogInfo" entry.
            if (progressItem is SPProgressItem && !progressItem.isSubtask) {
                // string and style resource ids for the dialog
                val resIds =
                    if (progressItem.isEmergency == true) {
                        // isEmergency == true sends a null flag to the non-emergency branch. In
                        // both branches, list positions 0 to 4 map one-to-one onto the
                        // TwoButtonDialogParams arguments below.
                        listOf(
                            R.string.b_2,
                            R.string.b,
                            R.string.b_5,
                            R.string.multi_callback_handler_neutral_res_id,
                            R.style.DispatchRunnableOneButtonDialogParams
                        )
                    } else {
                        listOf(
                            R.string.b_4,
                            R.string.b_3,
                            R.string.b_6,
                            R.string.multi_callback_handler_neutral_res_id,
                            R.style.B
                        )
                    }
                args.putParcelable(
                    "dialogInfo", TwoButtonDialogParams(
                        resIds[0],
                        resIds[1],
                        resIds[2],
                        resIds[3],
                        resIds[4]
                    )
                )
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Strips generics down to a Class. For example, List<String> gives List, "? extends
         * Number" gives Number, and List<String>[] gives List (the component's class, not an array
         * class). Any other Type kind throws IllegalArgumentException.
         */
        @JvmStatic
        fun rawClass(type: Type): Class<*> {
            return when (type) {
                is Class<*> -> type
                is ParameterizedType -> rawClass(type.rawType)
                is WildcardType -> rawClass(type.upperBounds.first())
                is GenericArrayType -> rawClass(type.genericComponentType)
                else -> throw IllegalArgumentException(
                    "type should be an instance of Class<?>, GenericArrayType, ParametrizedType or WildcardType"
                    + ", but actual argument $type has type ${type::class}"
                )
            }
        }

        /**
         * Tries three sources in order: kotlinx.serialization's own lookup for generated and
         * built-in serializers, then the registry, then a polymorphic serializer for interfaces. A
         * class none of them knows, such as an abstract class, gives null.
         */
        @JvmStatic
        fun lookupSerializer(
            registry: SerializerRegistry,
            type: Class<*>,
            typeArgumentsSerializers: List<KSerializer<*>>
        ): KSerializer<*>? {
            // The generated serializer and the builtins, both found by kotlinx.serialization itself.
            val kClass = type.kotlin
            // kotlinx's lookup throws SerializationException when it has no serializer. That is
            // turned into null so the registry gets a turn.
            val known = try {
                kotlinx.serialization.serializer(kClass, typeArgumentsSerializers, false)
            } catch (e: SerializationException) {
                null
            }
            if (known != null) return known

            val registryResult =
                registry.findSerializer(
                    kClass,
                    typeArgumentsSerializers
                )
            if (registryResult != null) return registryResult

            // Any interface gets a PolymorphicSerializer, so its concrete type is resolved at
            // runtime rather than here.
            if (
                type.isInterface
            ) return PolymorphicSerializer(type.kotlin)
            return null
        }

        /** The serializer of type, resolved as serializerForType does in contextual mode; a type none knows throws. */
        private fun requireSerializer(registry: SerializerRegistry, type: Type): KSerializer<*> =
            serializerForType(registry, type, true)
                ?: throw SerializationException("Serializer for class '$type' is not found.")

        @JvmStatic
        fun serializerForType(
            registry: SerializerRegistry,
            type: Type,
            forceContextual: Boolean
        ): KSerializer<*>? {
            // With forceContextual true, a missing nested serializer throws SerializationException
            // through requireSerializer. With it false, the whole call returns null as soon as any
            // part is missing.
            return when (type) {
                is GenericArrayType -> {
                    // A wildcard component such as "? extends Foo" is replaced by its upper bound
                    // before its serializer is resolved.
                    var gt = type.genericComponentType
                    if (gt is WildcardType) {
                        gt = gt.upperBounds.first()
                    }

                    val ctor = if (forceContextual) {
                        requireSerializer(registry, gt)
                    } else {
                        // return null here exits serializerForType itself, not just this branch.
                        serializerForType(
                            registry,
                            gt,
                            false
                        ) ?: return null
                    }

                    // The element KClass comes from the parameterized component's raw type. Any
                    // other component kind ends in error(), which throws IllegalStateException.
                    val jClass = when (gt) {
                        is ParameterizedType -> (gt.rawType as Class<*>).kotlin
                        is KClass<*> -> gt
                        else -> error(
                            "unsupported type in " +
                            "GenericArray: ${gt::class}"
                        )
                    }
                    ArraySerializer(
                        jClass as KClass<Any>,
                        ctor as KSerializer<Any>
                    )
                }

                is Class<*> -> {
                    if (type.isArray) {
                        // Primitive arrays like IntArray are passed whole to lookupSerializer,
                        // which finds kotlinx's built-in serializer for them. Only object arrays
                        // are built from an element serializer.
                        if (type.componentType.isPrimitive) {
                            lookupSerializer(
                                registry,
                                type,
                                emptyList()
                            )
                        } else {
                            val componentType =
                                type.componentType
                            val ctor = if (forceContextual) {
                                requireSerializer(registry, componentType)
                            } else {
                                serializerForType(
                                    registry,
                                    componentType,
                                    false
                                ) ?: return null
                            }
                            ArraySerializer(
                                componentType.kotlin as KClass<Any>,
                                ctor as KSerializer<Any>
                            )
                        }
                    } else {
                        lookupSerializer(
                            registry,
                            type,
                            emptyList()
                        )
                    }
                }

                is ParameterizedType -> {
                    // Type-argument serializers are resolved before the container is chosen.
                    // Because map is inline, the return null inside its lambda exits the whole
                    // function.
                    val jClass = type.rawType as Class<*>
                    val genericArgs =
                        type.actualTypeArguments
                    val typeArgSerializers = if (forceContextual) {
                        genericArgs.map { requireSerializer(registry, it) }
                    } else {
                        genericArgs.map {
                            serializerForType(
                                registry,
                                it,
                                false
                            ) ?: return null
                        }
                    }
                    when {
                        // Set is tested before Collection, since a Set is also a Collection;
                        // reordering would turn sets into lists. Every other Collection is
                        // serialized as a list.
                        java.util.Set::class.java.isAssignableFrom(jClass) -> SetSerializer(
                            typeArgSerializers[0]
                        )

                        java.util.List::class.java.isAssignableFrom(jClass)
                            || Collection::class.java.isAssignableFrom(jClass) ->
                            ListSerializer(
                                typeArgSerializers[0]
                            )

                        // Map is not a Collection, so it is matched here. For example, Map<String,
                        // List<Int>> becomes MapSerializer(String, ListSerializer(Int)).
                        java.util.Map::class.java.isAssignableFrom(jClass) -> MapSerializer(
                            typeArgSerializers[0],
                            typeArgSerializers[1]
                        )

                        java.util.Map.Entry::class.java.isAssignableFrom(jClass) -> MapEntrySerializer(
                            typeArgSerializers[0],
                            typeArgSerializers[1]
                        )

                        Pair::class.java.isAssignableFrom(jClass) -> PairSerializer(
                            typeArgSerializers[0],
                            typeArgSerializers[1]
                        )

                        Triple::class.java.isAssignableFrom(jClass) -> TripleSerializer(
                            typeArgSerializers[0],
                            typeArgSerializers[1],
                            typeArgSerializers[2]
                        )

                        else -> {
                            // Any other generic class, such as a user-defined Box<T>, goes to
                            // lookupSerializer with its argument serializers in declaration order.
                            val serializers = ArrayList<KSerializer<*>>(
                                typeArgSerializers.size
                            )
                            for (element in typeArgSerializers) serializers.add(
                                element
                            )
                            lookupSerializer(
                                registry,
                                jClass,
                                serializers
                            )
                        }
                    }
                }

                is WildcardType -> {
                    // A wildcard always resolves in contextual mode, whatever flag was passed, so
                    // a missing serializer for its bound throws rather than giving null.
                    serializerForType(
                        registry,
                        type.upperBounds.first(),
                        forceContextual = true
                    )
                }

                else -> throw IllegalArgumentException(
                    "type should be an instance of Class<?>, GenericArrayType, ParametrizedType or WildcardType, but actual argument $type has type ${type::class}"
                )
            }
        }

        /**
         * A null list gives null. Null elements become JSONObject.NULL, so the array keeps its
         * length and positions.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonArray(list: List<Any?>?): JSONArray? {
            return list?.let {
                JSONArray().apply {
                    it.forEach {
                        // Nested maps and lists are converted recursively through toJsonObject and
                        // this method. Any other value goes to JSONArray.put unchanged.
                        when (it) {
                            null -> this.put(JSONObject.NULL)
                            is Map<*, *> ->
                                this.put(toJsonObject(it))

                            is List<*> ->
                                this.put(toJsonArray(it))

                            else -> this.put(it)
                        }
                    }
                }
            }
        }

        /**
         * A null map gives null. Each key is cast to String, so a map with any other key type
         * throws ClassCastException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonObject(map: Map<*, *>?): JSONObject? {
            return map?.let {
                JSONObject().apply {
                    it.entries.forEach {
                        // Null values become JSONObject.NULL, so the key is kept in the output;
                        // org.json removes a key when put is given plain null.
                        when (it.value) {
                            null -> this.put(
                                it.key as String,
                                JSONObject.NULL
                            )

                            is Map<*, *> -> this.put(
                                it.key as String,
                                toJsonObject(it.value as Map<*, *>)
                            )

                            is List<*> -> this.put(
                                it.key as String,
                                toJsonArray(it.value as List<*>)
                            )

                            else -> this.put(
                                it.key as String,
                                it.value
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Scale is computed separately for each axis as a float. For example, a 200x100 rect over a
     * 400x400 source gives scaleX 0.5 and scaleY 0.25. A zero source size gives an infinite or NaN
     * scale, which is passed on as is.
     */
    override fun getTransform(
        matrix: Matrix,
        rect: Rect,
        sourceWidth: Int,
        sourceHeight: Int,
        focusX: Float,
        focusY: Float
    ): Matrix {
        getTransformImpl(
            matrix,
            rect,
            sourceWidth,
            sourceHeight,
            focusX,
            focusY,
            rect.width().toFloat() / sourceWidth,
            rect.height().toFloat() / sourceHeight
        )
        // getTransformImpl writes into the passed matrix, so the caller gets back the same instance.
        return matrix
    }

    /**
     * Implementations write the result into matrix rather than returning a new one, because
     * getTransform returns that same instance.
     */
    abstract fun getTransformImpl(
        matrix: Matrix,
        rect: Rect,
        sourceWidth: Int,
        sourceHeight: Int,
        focusX: Float,
        focusY: Float,
        scaleX: Float,
        scaleY: Float
    )
}
