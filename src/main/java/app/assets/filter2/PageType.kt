package app.assets.filter2

/** The two pages of the asset filter screen: the filters and the list views. */
enum class PageType {
    FILTERS,
    VIEWS
}
