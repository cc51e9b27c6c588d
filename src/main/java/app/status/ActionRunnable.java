/*
 * Performs one small UI or background step, chosen by mode, on a target object with a payload, and
 * casts both inside run() to the types that mode expects. Callers build the runnable with a mode
 * and its two objects, then post or run it. run() switches on mode and returns after that one
 * step. If the objects don't match the types a mode expects, run() fails with ClassCastException.
 * Any mode with no case of its own, such as 1, 6, 13 or 14, falls to the default, which scrolls a
 * rating list.
 */
package app.status;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.network.s3uploads.TransferCompleteListener;
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanlib.util.ui.CameraPreviewView;
import com.obmevia.sightplanlib.util.ui.roundedimages.UserStatusView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.FromToTimePreference;
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker;
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter.MelneVelListItemView;
import com.obmevia.sightplanmobile.sharedui.BottomActionButton;

import app.attachment2.BaseAttachmentFetchListener;
import app.donotdisturb.TimeRange;
import app.listeners.TaskListDragCallback;
import app.melnevel.ProgressItemRow;
import app.signature.SignatureFragment;
import app.tasklist.TaskListEntitlementFragment;
import actions.DiagnosticsHandler;
import s3upload.ZipUploadTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import kotlin.Result;

import timber.log.Timber;

public final class ActionRunnable implements Runnable {
   public final Object payload;
   public final Object target;
   public final int mode;

   public ActionRunnable(int mode, Object target, Object payload) {
      this.mode = mode;
      this.target = target;
      this.payload = payload;
   }

   // the flag is unused; this overload takes the payload first
   public ActionRunnable(int mode, Object payload, boolean keep, Object target) {
      this.mode = mode;
      this.payload = payload;
      this.target = target;
   }

   @Override
   public final void run() {
      // Starts true and is cleared only when the state has no click action; mode 0 uses it both
      // for the listener choice and as the default enabled value.
      boolean hasClickAction = true;
      switch(this.mode) {
      case 0:
         ActionButtonState state = (ActionButtonState)this.payload;
         BottomActionButton button = (BottomActionButton)this.target;
         if(state.onClickAction == null) {
            hasClickAction = false;
         }

         if(hasClickAction) {
            // The listener is built around this runnable itself rather than around
            // state.onClickAction.
            button.supplViewMiddle.setOnClickListener(new DebouncedClickListener(this));
         } else {
            button.supplViewMiddle.setOnClickListener(null);
         }

         // customEnabled wins only when useCustomEnabled is set; e.g. a null onClickAction with
         // both flags true leaves the button enabled but with no click listener.
         if(state.useCustomEnabled) {
            button.setEnabled(state.customEnabled);
         } else {
            button.setEnabled(hasClickAction);
         }

         // The progress bar shows only when iconVisible is true.
         if(state.iconVisible) {
            button.progressBar.setVisibility(View.VISIBLE);
         } else {
            button.progressBar.setVisibility(View.GONE);
         }

         BottomActionButton.applySupplViewRight(button, state);
         BottomActionButton.applySupplViewLeft(button, state);
         BottomActionButton.applySepCol(button, state);
         BottomActionButton.applyMainCol(button, state);
         BottomActionButton.applyButtonText(button, state);
         return;
      // 1 (a thread factory's priority wrapper), 6 (fresco's throttling producer), 13 (a retrofit
      // coroutine resume) and 14 (a fresco data subscriber) were library-internal roles the app
      // never builds; they are left out.
      case 2:
         // A detached fragment ignores the update; if its state was already saved, only
         // pendingChange is raised and the location is not applied now.
         if(!((TaskListEntitlementFragment)this.target).fragmentIsDetached()) {
            if(((TaskListEntitlementFragment)this.target).stateSaved) {
               ((TaskListEntitlementFragment)this.target).pendingChange = true;
               return;
            }

            ((TaskListEntitlementFragment)this.target).handleLocationUpdate((SPLocation)this.payload);
            return;
         }

         return;
      case 3:
         // Same as mode 2 apart from the debug log before the location is applied.
         if(!((TaskListEntitlementFragment)this.target).fragmentIsDetached()) {
            if(((TaskListEntitlementFragment)this.target).stateSaved) {
               ((TaskListEntitlementFragment)this.target).pendingChange = true;
               return;
            }

            Timber.d("handleLocationUpdate", new Object[0]);
            ((TaskListEntitlementFragment)this.target).handleLocationUpdate((SPLocation)this.payload);
            return;
         }

         return;
      case 4:
         ZipUploadTask uploadTask = (ZipUploadTask)this.target;
         // The listener is cleared after one notification, so running this again for the same task
         // notifies nobody.
         DiagnosticsHandler listener = uploadTask.listener;
         if(listener != null) {
            // The stored DiagnosticsHandler must also be a TransferCompleteListener, or this cast
            // throws.
            TransferCompleteListener completeListener = (TransferCompleteListener)listener;
            TransferState transferState = (TransferState)this.payload;
            completeListener.onTransferComplete(transferState);
            uploadTask.listener = null;
            return;
         }

         return;
      case 5:
         ((TaskListDragCallback)this.target).getClass();
         ((RecyclerView)this.payload).setTag(R.id.action_runnable_set_tag, (Object)null);
         return;
      case 7:
         // Runs the payload only while the activity is alive; otherwise it logs and drops it.
         if(!((ActionBarActivityBase)this.target).activityAlive()) {
            Timber.w("Dropping runnable action; activity is no more!", new Object[0]);
            return;
         }

         ((Runnable)this.payload).run();
         return;
      case 8:
         CameraPreviewView preview = (CameraPreviewView)this.target;
         // Orientation follows the current display rotation; preview.context must be an Activity
         // for this cast to hold.
         CameraPreviewView.applyPreviewOrientation(preview, ((Activity)preview.context).getWindowManager().getDefaultDisplay().getRotation());
         // The new holder is stored before updatePreviewSize runs; the camera is attached only
         // when the holder returns one, and a failed attach is logged, not thrown.
         SurfaceHolder surfaceHolder = preview.holder = (SurfaceHolder)this.payload;
         preview.updatePreviewSize();
         Camera camera = (Camera)preview.cameraHolder.getCamera();
         if(camera != null) {
            try {
               camera.setPreviewDisplay(surfaceHolder);
               return;
            } catch (IOException e) {
               Timber.e(e, "Failed to set preview display surface", new Object[0]);
               return;
            }
         }

         return;
      case 9:
         Timber.i("------- Reposted model change delay elapsed -------", new Object[0]);
         ((MelneVelWorker)this.target).onTaskUpdated((SPProgressItem)this.payload);
         return;
      case 10:
         ProgressDialog progressDialog = ((DiagnosticsHandler)this.target).getProgressDialog();
         if(progressDialog != null) {
            progressDialog.setMessage((String)this.payload);
            return;
         }

         return;
      case 11:
         // A cancelled listener gets no failure callback.
         if(!((BaseAttachmentFetchListener)this.target).cancelled) {
            ((BaseAttachmentFetchListener)this.target).attachmentUriFailed((SPAttachment)this.payload);
            return;
         }

         return;
      case 12:
         UserStatusView statusView = (UserStatusView)this.target;
         View currentOverlay = statusView.overlayView;
         View overlay = (View)this.payload;
         // Rejects the current overlay and any view that already has a parent, since addView
         // throws for a view that already has a parent.
         if(currentOverlay == overlay || overlay.getParent() != null) {
            Timber.e("View already has parent, cannot add!", new Object[0]);
            return;
         }

         // The old overlay is removed first, so the view holds at most one overlay.
         if(currentOverlay != null) {
            statusView.removeView(currentOverlay);
         }

         statusView.overlayView = overlay;
         statusView.addView(overlay);
         statusView.invalidate();
         return;
      case 15:
         tasks2.TaskCompletionSource completionSource = (tasks2.TaskCompletionSource)this.payload;
         tasks2.Task2 task = completionSource.a;
         try {
            // Runs the Callable on this thread and completes the task with its value; if the task
            // was already complete, the IllegalStateException thrown here is caught by the
            // Exception clause below and passed to completionSource.b.
            if(!task.trySetResult(((Callable)this.target).call())) {
               throw new IllegalStateException("Cannot set the result of a completed task.");
            }
         } catch (CancellationException e) {
            // This exception is thrown from a catch block, so it escapes run().
            if(!task.trySetCancelled()) {
               throw new IllegalStateException("Cannot cancel a completed task.");
            }
         } catch (Exception e) {
            completionSource.b(e);
         }
         return;
      case 16:
         FromToTimePreference timePreference = (FromToTimePreference)this.target;
         // The labels change only once the preference is bound; otherwise the next bind shows the
         // time.
         if(timePreference.bound) {
            timePreference.fromTextView.setText(((TimeRange)this.payload).formatStart());
            timePreference.toTextView.setText(((TimeRange)this.payload).formatEnd());
            return;
         }

         Timber.w("Got a notification of new time, but did not pass through creation on main looper. Next onBind event will capture appropriate display time.", new Object[0]);
         return;
      case 17:
         Bitmap signature = (Bitmap)this.payload;
         SignatureFragment signatureFragment = (SignatureFragment)this.target;

         try {
            FileOutputStream stream = new FileOutputStream(signatureFragment.getActivity().getFilesDir() + "/" + signatureFragment.getContentFileName());
            signature.compress(Bitmap.CompressFormat.PNG, 80, stream);
            stream.close();
         } catch (Exception e) {
            Timber.e(e, "Unable to open file to save signature", new Object[0]);
         } finally {
            // The finally block always recycles the bitmap and counts down the latch, even when
            // saving fails, so a waiting thread is released and the bitmap must not be used
            // afterwards.
            signature.recycle();
            signatureFragment.getCountDownLatch().countDown();
         }

         return;
      default:
         ((MelneVelListItemView)this.target).ratingList.smoothScrollToPosition(((ProgressItemRow)this.payload).selectedPosition);
      }
   }
}
