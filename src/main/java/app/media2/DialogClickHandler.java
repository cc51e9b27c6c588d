/*
 * Handles a dialog button press either by asking a PermissionChecker for a permission again or by
 * flipping a note's resident visibility and saving it. The visibility path gathers where the note
 * belongs and its properties, flips the flag, then hands the note and those values to a
 * TaskDispatcher run as a DatabaseManager batch.
 */
package app.media2;

import android.content.DialogInterface;

import app.database2.DatabaseManager;
import app.epoxy.rows.TaskDispatcher;
import app.tasklist2.DeleteDialogClickListener;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelFactory;
import com.obmevia.sightplanlib.model.note.SPNote;
import com.obmevia.sightplanlib.model.task.SPTask;

import java.util.HashMap;

/**
 * action selects the target's type: 0 and 1 expect a PermissionChecker (0: its camera rationale
 * dialog asks for the camera again, 1: its audio dialog asks for the microphone), and any other
 * value expects a DeleteDialogClickListener.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
	public final int action;
	public final Object target;
	
	public DialogClickHandler(Object target, int action) {
		super();
		this.action = action;
		this.target = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		switch (action) {
			case 0:
				((PermissionChecker) target).requestCameraPermission();
				break;
			case 1:
				((PermissionChecker) target).requestAudioPermission();
				break;
			default:
				HashMap properties = new HashMap();
				// The dialog's label is used as a document id, and if the model for that id is not
				// an SPNote, the cast throws ClassCastException.
				SPNote note = (SPNote) ModelFactory.modelForDocumentId(((DeleteDialogClickListener) target).label);
				if (note.isPackageNote()) {
					properties.put("packageId", note.getPackageId());
				} else if (note.isUserNote()) {
					BaseModel parent = note.getTask();
					properties.put("assignmentId", parent.docId());
					SPTask grandparent = parent instanceof SPTask ? (SPTask) parent : null;
					// If the task is not an SPTask or has no parent, the key is still put, with a
					// null value.
					properties.put("assignmentParent", (grandparent == null || grandparent.getParent() == null) ? null : grandparent.getParent().docId());
				}
				// oldNote is added before the visibility flip on the next line.
				properties.put("oldNote", note.getProperties());
				note.setResidentVisible(!note.isResidentVisible());
				DatabaseManager.getInstance().runBatch(new TaskDispatcher(15, note, properties));
		}
	}
}
