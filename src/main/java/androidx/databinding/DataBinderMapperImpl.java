package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, which the data-binding compiler generates for
 * the application: it merges the app's own mapper (and, through its dependencies, the libraries').
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obmevia.sightplanmobile.DataBinderMapperImpl());
    }
}
