// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

/** The settings an editor is opened with, one model of each class. */
class PhotoEditorSettingsList(val isPhotoEditor: Boolean) : SettingsHolderInterface {

    private val models = HashMap<Class<*>, StateObservable>()

    init {
        // As the SDK does, the app's generated event accessors are set up with each new settings list.
        Class.forName("ly.img.android.sdk.IMGLYEventAccessors").getMethod("init", Any::class.java).invoke(null, this)
    }

    @Synchronized
    override fun <T : StateObservable> getSettingsModel(type: Class<T>): T {
        val model = models.getOrPut(type) {
            type.getDeclaredConstructor().newInstance().also { it.onBind(this) }
        }
        return type.cast(model)!!
    }

    inline fun <reified T : StateObservable> configure(block: (T) -> Unit): PhotoEditorSettingsList {
        block(getSettingsModel(T::class.java))
        return this
    }

    @Synchronized
    fun release() {
        models.clear()
    }
}
