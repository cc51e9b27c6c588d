// Stand-in for Couchbase Lite: the listeners of one live query; p(change) tells each on its
// executor.
package com.couchbase.lite;

import java.util.concurrent.CopyOnWriteArrayList;

public class QueryNotifier extends CopyOnWriteArrayList<q> {
    public void p(QueryChange change) {
        final f0_2 c = change instanceof f0_2 ? (f0_2) change : new f0_2(change.a, change.b, change.c);
        for (q token : this) {
            final Object l = token.listener;
            token.post(() -> {
                if (l instanceof QueryChangeListener) ((QueryChangeListener) l).changed((QueryChange) c);
            });
        }
    }
}
