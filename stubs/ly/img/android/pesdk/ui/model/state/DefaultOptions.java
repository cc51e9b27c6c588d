// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;

import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;

/** The default entries that a tool's option lists start with, numbered from 0. */
final class DefaultOptions {

    private DefaultOptions() {
    }

    static ArrayList<AbstractItem> numbered(int count) {
        ArrayList<AbstractItem> list = new ArrayList<>();
        for (int id = 0; id < count; id++) {
            list.add(new OptionItem(id));
        }
        return list;
    }
}
