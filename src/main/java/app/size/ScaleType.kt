package app.size

/**
 * How content is sized into its box: filling it (cropping) or fitting inside it.
 */
enum class ScaleType {
    FILL,
    FIT
}
