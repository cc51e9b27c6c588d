package com.obmevia.sightplanlib.model;

import androidx.annotation.NonNull;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.ListenerToken;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryChangeListener;
import com.couchbase.lite.d_2;
import com.couchbase.lite.f0_2;
import com.couchbase.lite.k0;
import com.couchbase.lite.l0_2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database2.DatabaseManager;
import app.query2.AssignmentQueries;

/**
 * An observable used for simple live query display. Not for use with disposable-triggered listeners
 */
public class CommentsLiveQueryObservable extends Observable<List<k0>> {
    private final String mainDocId;
    private final DatabaseManager database;

    public CommentsLiveQueryObservable(DatabaseManager database, String mainDocId) {
        this.mainDocId = mainDocId;
        this.database = database;
    }

    @Override
    public void subscribeActual(Observer<? super List<k0>> observer) {
        QueryDisposable disposable = new QueryDisposable(database, mainDocId, observer);
        // The observer gets the disposable before start attaches the listener, so onSubscribe
        // precedes any onNext as RxJava requires.
        observer.onSubscribe(disposable);
        disposable.start();
    }

    /**
     * One query and one listener registration per subscriber; disposing one subscription leaves
     * the others running.
     */
    public static class QueryDisposable implements Disposable, QueryChangeListener {
        private final String mainId;
        private final DatabaseManager database;
        private final Observer<? super List<k0>> observer;

        private Query commentsQuery;
        private ListenerToken       listenerToken;
        private boolean             isDisposed = false;

        public QueryDisposable(DatabaseManager database, String mainId, Observer<? super List<k0>> observer) {
            this.observer = observer;
            this.mainId  = mainId;
            this.database = database;
        }

        @Override
        public void dispose() {
            // Both fields are set only by start, so disposing before start just marks the flag.
            if (listenerToken != null && commentsQuery != null) {
                commentsQuery.c(listenerToken);
            }
            isDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return isDisposed;
        }

        public void start() {
            if (isDisposed) return;
            AssignmentQueries query = new AssignmentQueries(database.database);
            d_2 notesQuery = query.assignmentNotesQuery(mainId);
            commentsQuery = notesQuery;
            // The token is kept so dispose can hand it back to the same query.
            listenerToken = notesQuery.d(null, this);
            try {
                // An execute failure is only printed; the observer gets neither rows nor onError
                // from it.
                commentsQuery.execute();
            } catch (CouchbaseLiteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void changed(@NonNull f0_2 change) {
            l0_2 rows = change.b;

            // A new list for each change, so earlier emissions are not touched by later changes.
            List<k0> rowList = new ArrayList<>();

            // Null and empty row sets both emit the same empty list.
            if (rows != null) {

                // Manually move rows to the in memory list
                for (k0 row : rows) {
                    rowList.add(row);
                }

                if (!rowList.isEmpty()) {
                    observer.onNext(rowList);
                } else {
                    // Return a blank list (rather than a null list!)
                    // which will be interpreted as an error at the downstream consumer and recycler view
                    observer.onNext(Collections.emptyList());

                }
            } else {
                // Return a blank list (rather than a null list!)
                // which will be interpreted as an error at the downstream consumer and recycler view
                observer.onNext(Collections.emptyList());
            }
        }
    }
}
