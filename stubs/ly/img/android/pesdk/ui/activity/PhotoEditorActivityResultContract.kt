// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings

/**
 * Opens the photo editor. With no editor here, the result comes at once and hands the input image
 * back unchanged, as an export of it.
 */
class PhotoEditorActivityResultContract : ActivityResultContract<PhotoEditorSettingsList, EditorSDKResult?>() {

    override fun getSynchronousResult(context: Context, input: PhotoEditorSettingsList): SynchronousResult<EditorSDKResult?> {
        val source = input.getSettingsModel(LoadSettings::class.java).source
        return SynchronousResult(EditorSDKResult(EditorSDKResult.Status.EXPORT_DONE, source, source))
    }

    override fun createIntent(context: Context, input: PhotoEditorSettingsList): Intent =
        Intent(Intent.ACTION_EDIT).setData(input.getSettingsModel(LoadSettings::class.java).source)

    override fun parseResult(resultCode: Int, intent: Intent?): EditorSDKResult? =
        EditorSDKResult(
            if (resultCode == Activity.RESULT_OK) EditorSDKResult.Status.EXPORT_DONE else EditorSDKResult.Status.CANCELED,
            intent?.data,
            intent?.data
        )
}
