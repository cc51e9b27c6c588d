// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.linker.ConfigMap;

/** The editor's assets, by kind. */
public class AssetConfig extends ImglySettings {

    private final Map<Class<?>, ConfigMap<?>> maps = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends AbstractAsset> ConfigMap<T> getAssetMap(Class<T> type) {
        ConfigMap<?> map = maps.get(type);
        if (map == null) {
            map = new ConfigMap<T>();
            maps.put(type, map);
        }
        return (ConfigMap<T>) map;
    }

    @SuppressWarnings("unchecked")
    public void addAsset(AbstractAsset... assets) {
        for (AbstractAsset asset : assets) {
            ((ConfigMap<AbstractAsset>) getAssetMap(asset.getClass())).add(asset);
        }
    }
}
