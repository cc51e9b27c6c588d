/*
 * Handles user model changes for two kinds of targets. Kind 0 posts a refresh on a
 * GeneralSettingsFragment's main handler. Any other kind forwards the model to an
 * ObservableEmitter, or an error when the model is null.
 */
package app.settings

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import io.reactivex.rxjava3.core.ObservableEmitter

class ModelChangeListener(val target: Any, val kind: Int) : ProvidedModelWrapper.ChangeListener {
    override fun modelChanged(model: BaseModel?) {
        when (kind) {
            0 -> {
                target as GeneralSettingsFragment
                target.mainHandler.post(
                    ly.img.android.pesdk.ui.panels.DispatchRunnable(
                        target,
                        11
                    )
                )
            }
            else -> {
                // A target that does not match its kind throws ClassCastException. When the model
                // is null, onError ends the emitter, so later models are dropped.
                target as ObservableEmitter<BaseModel>
                if (model == null) {
                    target.onError(IllegalStateException("Failed to get update for user"))
                } else {
                    target.onNext(model)
                }
            }
        }
    }
}
