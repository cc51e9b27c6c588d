/*
 * Delivers one notification from an AbstractDataSource to a subscriber using flags captured when
 * it was made: when failed it calls the subscriber's a, when closed it calls nothing, otherwise b.
 */
package datasource;

import com.facebook.datasource.DataSubscriber;

public final class SubscriberNotifier implements Runnable {
    public final DataSubscriber mSubscriber;
    public final AbstractDataSource mDataSource;
    public final boolean mIsFailed;
    public final boolean mIsClosed;

    public SubscriberNotifier(
            AbstractDataSource dataSource,
            boolean isFailed,
            DataSubscriber subscriber,
            boolean isClosed) {
        mDataSource = dataSource;
        mIsFailed = isFailed;
        mSubscriber = subscriber;
        mIsClosed = isClosed;
    }

    @Override
    public final void run() {
        // The flags are fixed at construction, so a state change after scheduling does not alter
        // which method runs.
        if (mIsFailed) {
            mSubscriber.a(mDataSource);
        } else if (mIsClosed) {
            // A closed data source does not notify its subscriber.
        } else {
            mSubscriber.b(mDataSource);
        }
    }
}
