// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.linker;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

/** The assets of one kind, by id. */
public class ConfigMap<T extends AbstractAsset> {

    private final Map<String, T> assets = new LinkedHashMap<>();

    public ConfigMap<T> add(T asset) {
        assets.put(asset.getId(), asset);
        return this;
    }

    public ConfigMap<T> clear() {
        assets.clear();
        return this;
    }

    public T get(String id) {
        return assets.get(id);
    }

    public Collection<T> values() {
        return assets.values();
    }
}
