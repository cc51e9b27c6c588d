/*
 * Emits values for one ChangeSet: either a header state and a menu state for its changed model, or
 * the permissions that the changed user holds for userId. Mode 0 takes the header branch, and
 * every other mode takes the permission branch. A missing model or missing permissions are
 * reported through onError and are not thrown.
 */
package app.mediapreview

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

internal class ChangeSetSubscriber(val changeSet: ChangeSet, val userId: String?, val mode: Int) : ObservableOnSubscribe<Any> {

    companion object {
        private const val HEADER_SUBSCRIBER = 0
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when(mode) {

            HEADER_SUBSCRIBER -> {
                val newModel: BaseModel? = changeSet.changedModel

                // A null model ends the stream with an error before anything is emitted, so
                // subscribers never receive a header without its menu.
                if (newModel == null) {
                    emitter.onError(NullPointerException(
                            "Model change observable returned a null model for $userId"))
                } else {
                    // The header comes first, then the menu, then completion. Editing is offered
                    // in the menu when isEditablePreview is true.
                    emitter.onNext(HeaderState(newModel.previewNote.toString()))
                    emitter.onNext(MenuState(R.string.preview_delete_text, R.string.preview_add_text, newModel.isEditablePreview, false))
                    emitter.onComplete()
                }
            }
            // any other mode emits the user's permissions
            else -> {
                // The as? cast yields null for a changed model of another type, so that case
                // reports the same error as a missing model.
                val spUser: SPUser? = changeSet.changedModel as? SPUser
                if (spUser == null) {
                    emitter.onError(IllegalStateException("New user model is null"))
                } else {
                    val permission: Permission? = spUser.getCurrentPermissions(userId)
                    if (permission == null) {
                        emitter.onError(IllegalStateException("Permissions model is null"))
                    } else {
                        emitter.onNext(permission)
                    }
                }
            }
        }
    }

}
