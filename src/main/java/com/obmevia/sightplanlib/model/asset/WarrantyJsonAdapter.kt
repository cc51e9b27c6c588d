/*
 * Converts Warranty to and from JSON objects with Moshi, using one delegate adapter per field
 * type. fromJson records which of the eight properties it has read in a bit mask. If every
 * property was present, it calls the primary constructor directly. Otherwise it calls the
 * default-arguments constructor through reflection, so that absent fields get their declared
 * defaults. An explicit JSON null for a non-nullable field throws an error that names the field.
 * Unknown names are skipped.
 */
package com.obmevia.sightplanlib.model.asset

import com.obmevia.sightplanlib.model.attachment.ResourceAttachment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WarrantyJsonAdapter : JsonAdapter<Warranty> {
  /**
   * The order of the names fixes the indexes 0 to 7 that selectName returns, and the when branches
   * in fromJson depend on that order.
   */
  private val options: JsonReader.Options

  private val stringAdapter: JsonAdapter<String>

  private val nullableStringAdapter: JsonAdapter<String?>

  private val listOfResourceAttachmentAdapter: JsonAdapter<List<ResourceAttachment>>

  @Volatile
  private var constructorRef: Constructor<Warranty>? = null

  constructor(moshi: Moshi) {
    var options = JsonReader.Options.of("id", "type", "subType", "provider", "coverage",
        "validFrom", "validUntil", "resourcesAttachments")
    this.options = options
    var stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    this.stringAdapter = stringAdapter
    var nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "validFrom")
    this.nullableStringAdapter = nullableStringAdapter
    // MutableList::class.java and List both map to java.util.List, so this adapter serves the List
    // property.
    var listOfResourceAttachmentAdapter = moshi.adapter<List<ResourceAttachment>>(Types.newParameterizedType(
            MutableList::class.java, ResourceAttachment::class.java), emptySet(),
        "resourcesAttachments")
    this.listOfResourceAttachmentAdapter = listOfResourceAttachmentAdapter
  }

  override fun toString(): String {
    var resultBuilder = StringBuilder(30)
    resultBuilder.append("GeneratedJsonAdapter(Warranty)")
    return resultBuilder.toString()
  }

  override fun fromJson(reader: JsonReader): Warranty {
    // Starts at -1 with all bits set; each property read clears its own bit, so after reading only
    // id and type the mask is -1 & ~1 & ~2 = -4.
    var i: Int
    reader.beginObject()
    // One bit per property still unread; -256 means all eight were read.
    i = -1
    // A null here means the property has not been seen yet.
    var id: String? = null
    var type: String? = null
    var subType: String? = null
    var provider: String? = null
    var coverage: String? = null
    var validFrom: String? = null
    var validUntil: String? = null
    var resourcesAttachments: List<ResourceAttachment>? = null
    while (true) {
      if (!reader.hasNext()) {
        reader.endObject()
        // In this branch every non-nullable local was assigned a non-null value, because a null
        // would already have thrown.
        if (i == -256) {
          return Warranty(id as String, type as String, subType as String, provider as String,
              coverage as String, validFrom, validUntil, resourcesAttachments as List<ResourceAttachment>)
        } else {
          // Any bit left set tells the constructor to use that parameter's default; for example,
          // JSON with only id gives -2, so type becomes "warranty" and subType "none".
          var localConstructorRef = constructorRef
          if (localConstructorRef == null) {
            var parameterTypes =
                arrayOf<Class<*>?>(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, MutableList::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            // Eight property types, then the Int mask, then the marker type that selects the
            // default-arguments constructor.
            localConstructorRef = Warranty::class.java.getDeclaredConstructor(*parameterTypes)
            this.constructorRef = localConstructorRef
          }
          // The trailing null fills the marker parameter.
          var args = arrayOf<Any?>(id, type, subType, provider, coverage,
              validFrom, validUntil, resourcesAttachments, i, null)
          var newInstance = localConstructorRef!!.newInstance(*args)
          return newInstance as Warranty
        }
      }
      // -1 means the name is not in options.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null throws here instead of falling back to the default "".
          val v = stringAdapter.fromJson(reader)
          id = v
          if (v == null) {
            var instance = Util.unexpectedNull("id", "id", reader)
            throw instance
          }
          // Clears bit 0 to mark id as read.
          i = i and 1.inv()
        }
        1 -> {
          val v = stringAdapter.fromJson(reader)
          type = v
          if (v == null) {
            var instance = Util.unexpectedNull("type", "type", reader)
            throw instance
          }
          i = i and 2.inv()
        }
        2 -> {
          val v = stringAdapter.fromJson(reader)
          subType = v
          if (v == null) {
            var instance = Util.unexpectedNull("subType", "subType", reader)
            throw instance
          }
          i = i and 4.inv()
        }
        3 -> {
          val v = stringAdapter.fromJson(reader)
          provider = v
          if (v == null) {
            var instance = Util.unexpectedNull("provider", "provider", reader)
            throw instance
          }
          i = i and 8.inv()
        }
        4 -> {
          val v = stringAdapter.fromJson(reader)
          coverage = v
          if (v == null) {
            var instance = Util.unexpectedNull("coverage", "coverage", reader)
            throw instance
          }
          i = i and 16.inv()
        }
        5 -> {
          // Explicit null is accepted and still counts as read.
          val v = nullableStringAdapter.fromJson(reader)
          validFrom = v
          i = i and 32.inv()
        }
        6 -> {
          val v = nullableStringAdapter.fromJson(reader)
          validUntil = v
          i = i and 64.inv()
        }
        7 -> {
          val v = listOfResourceAttachmentAdapter.fromJson(reader)
          resourcesAttachments = v
          // A null list throws rather than defaulting to an empty list.
          if (v == null) {
            var instance = Util.unexpectedNull("resourcesAttachments",
                "resourcesAttachments", reader)
            throw instance
          }
          i = i and 128.inv()
        }
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Warranty?) {
    // Writing a possibly null Warranty requires wrapping this adapter with nullSafe().
    if (value_ == null) {
      var instance = NullPointerException("""value_ was null! Wrap in .nullSafe() to write nullable values.""")
      throw instance
    }
    // Writes all eight names in a fixed order; whether null dates produce a name depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    var value2 = value_.id
    stringAdapter.toJson(writer, value2)
    writer.name("type")
    var value3 = value_.type
    stringAdapter.toJson(writer, value3)
    writer.name("subType")
    var value4 = value_.subType
    stringAdapter.toJson(writer, value4)
    writer.name("provider")
    var value5 = value_.provider
    stringAdapter.toJson(writer, value5)
    writer.name("coverage")
    var value6 = value_.coverage
    stringAdapter.toJson(writer, value6)
    writer.name("validFrom")
    var value7 = value_.validFrom
    nullableStringAdapter.toJson(writer, value7)
    writer.name("validUntil")
    var value8 = value_.validUntil
    nullableStringAdapter.toJson(writer, value8)
    writer.name("resourcesAttachments")
    var value9 = value_.resourcesAttachments
    listOfResourceAttachmentAdapter.toJson(writer, value9)
    writer.endObject()
  }
}
