/*
 * Bottom sheet offering three ways to add a file; each option is forwarded to uploadListener and
 * the sheet is then dismissed. take_picture_option calls onUploadCancelled, which
 * AbstractFileAttachmentFragment turns into a camera launch or a permission request.
 * photo_library_option calls onUploadConfirmed for the photo picker, and upload_file_option calls
 * onUploadRetry for the any-type content picker.
 */
package app.assignment.files

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import app.timetracking2.BottomSheetShowListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.FileUploadDialogListener

class FileUploadBottomSheetDialog : BottomSheetDialogFragment(), View.OnClickListener {

    var uploadListener: FileUploadDialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.fragment_file_upload_bottomsheet, container, false)
        rootView.findViewById<FrameLayout>(R.id.take_picture_option).setOnClickListener(this)
        rootView.findViewById<FrameLayout>(R.id.photo_library_option).setOnClickListener(this)
        rootView.findViewById<FrameLayout>(R.id.upload_file_option).setOnClickListener(this)
        return rootView
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.take_picture_option -> {
                uploadListener?.onUploadCancelled()
                dismiss()
            }
            R.id.photo_library_option -> {
                uploadListener?.onUploadConfirmed()
                dismiss()
            }
            R.id.upload_file_option -> {
                uploadListener?.onUploadRetry()
                dismiss()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the sheet holds no reference to the listener after detaching. A sheet
        // restored later has no listener until one is set again, and until then its options only
        // dismiss.
        uploadListener = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds and commits the transaction directly; commit throws IllegalStateException if the
        // manager's state is already saved.
        manager.beginTransaction().apply {
            add(this@FileUploadBottomSheetDialog, tag)
            commit()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The show listener is attached only in tablet mode.
            if (Device.isInTabletMode(requireContext())) {
                setOnShowListener(BottomSheetShowListener(this, 3))
            }
        }
}
