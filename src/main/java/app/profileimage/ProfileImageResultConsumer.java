/*
 * Reacts to the outcome of a profile image request for EditProfileImageActivity as an RxJava
 * Consumer. An error is logged and an EditProfileImageRunnable with case 1 is run on the UI
 * thread. A successful response deletes the profile image and finishes the activity, while an
 * unsuccessful one is posted to the main looper inside a DispatchRunnable with code 21.
 */
package app.profileimage;

import android.os.Handler;
import android.os.Looper;

import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable;

import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.Response;

import timber.log.Timber;

/**
 * consumerCase picks the role: 0 expects a Throwable, any other value a retrofit Response. A mismatched value
 * throws ClassCastException.
 */
public final class ProfileImageResultConsumer implements Consumer {

    public ProfileImageResultConsumer(EditProfileImageActivity context, int consumerCase) {
        this.context = context;
        this.consumerCase = consumerCase;
    }

    public final EditProfileImageActivity context;

    public final int consumerCase;

    @Override
    public void accept(Object value) {
        switch (consumerCase) {
            case 0: {
                Throwable uploadError = (Throwable) value;
                Timber.d(uploadError);
                context.runOnUiThread(new EditProfileImageRunnable(context, 1));
                break;
            }
            default: {
                Response<?> result = (Response<?>) value;
                // isSuccessful is true only for HTTP codes 200 to 299, so a 401 or 500 takes the
                // else branch.
                if (result.isSuccessful()) {
                    Timber.d("Profile image updated.");
                    context.deleteProfileImageAndFinish();
                } else {
                    // Handler.post always queues the DispatchRunnable as a later message, even
                    // when accept already runs on the main thread, unlike runOnUiThread.
                    new Handler(Looper.getMainLooper())
                            .post(new DispatchRunnable(21, context, result));
                }
            }
        }
    }
}
