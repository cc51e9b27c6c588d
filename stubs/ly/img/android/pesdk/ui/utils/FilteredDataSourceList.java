// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.utils;

public class FilteredDataSourceList<T> extends java.util.ArrayList<T> {

    /** Decides which items the list shows. */
    public interface Filter {
        boolean itemShouldBeInList(Object item);
    }
}
