/*
 * Consumer whose kind picks the job: kind 0 logs a verbose trace naming the target and the
 * message, and any other kind sends the Message through the target's service messenger.
 */
package app.imaging;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.imageprocessing.MessengerServiceConnection;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import timber.log.Timber;

public final class MessagePoster implements Consumer {
    public final int kind;
    public final MessengerServiceConnection target;

    public MessagePoster(MessengerServiceConnection target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object t) throws RemoteException {
        switch(this.kind) {
            case 0:
                Timber.v("[" + target + "] attempting post of message=[" + (Message)t + ']');
                return;
            default:
                // The item must be a Message, or a ClassCastException is thrown; a RemoteException
                // from send propagates to the caller.
                Message message = (Message) t;
                Messenger messenger = target.getServiceMessenger();
                Unit invoke;
                if (messenger != null) {
                    messenger.send(message);
                    invoke = Unit.INSTANCE;
                } else {
                    invoke = null;
                }
                // invoke stays null only when no messenger was available, and that case becomes an
                // IllegalStateException.
                if (invoke == null) {
                    throw new IllegalStateException("No messenger available");
                }
                return;
        }
    }
}
