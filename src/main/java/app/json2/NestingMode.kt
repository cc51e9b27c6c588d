package app.json2

/** What a JSON token nests in: a list, a map, or a polymorphic object. */
enum class NestingMode {
    LIST,
    MAP,
    POLY_OBJ
}
