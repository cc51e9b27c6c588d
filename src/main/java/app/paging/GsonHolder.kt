package app.paging

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * One shared Gson and JSON parser for reading response bodies.
 */
object GsonHolder {
    @JvmField val gson: Gson = Gson()
    @JvmField val gsonParser: JsonParser = JsonParser()
}
