package app.args

import android.os.Bundle
import android.os.Parcelable
import app.completion3.FormStateParcel

/**
 * The launch arguments of the rating completion screen: the form state the form field opened it
 * with (under "initialData"), read by the names of the rating's parts.
 */
class RatingArgs(val state: FormStateParcel) {
    val taskId: String?
        get() = state.primaryText
    val formFieldId: String?
        get() = state.secondaryText
    val title: String?
        get() = state.tertiaryText
    val templateId: String?
        get() = state.fourthText
    val choiceId: String?
        get() = state.fifthText
    val mediaList: ArrayList<Parcelable?>?
        get() = state.attachments
    val costDocId: String?
        get() = state.sixthText
    val note: String?
        get() = state.seventhText

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RatingArgs =
            RatingArgs(bundle.getParcelable<FormStateParcel>("initialData")!!)
    }
}
