/*
 * Drives paged, sectioned loading of a Couchbase Lite query by turning page events into published
 * state. Filter text, page requests, loaded rows and cache clears travel as PageEvent objects
 * through the PageStateBus. beginWork subscribes to that stream on the computation scheduler and
 * lets PageEventConsumer kind 0 update this controller's fields. Each event then passes through a
 * filter and a switchMap to PageEventConsumer kind 1, which pushes PageResult values to
 * pageResults, while sectioned rows go out through sectionInfos. Events only take effect after
 * beginWork, and destroy disposes the subscription it created.
 */
package app.paging;

import com.couchbase.lite.ListenerToken;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryChange;
import com.couchbase.lite.QueryChangeListener;
import com.obmevia.sightplanlib.db.queryPaging.Sectioner;
import com.obmevia.sightplanlib.transformation.TransformationComponent;
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder;

import app.buildinfo.NoContextWorker;
import app.log.PageStateBus;
import app.timetracking.DispatchRunnable;
import app.epoxy.rows.TaskDispatcher;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.processors.BehaviorProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Comparator;
import java.util.HashMap;

public final class PageController extends NoContextWorker implements QueryChangeListener {

    public ListenerToken token;
    public Query query;
    public Disposable subscription;
    /**
     * Left null by the second constructor; the consumer then groups rows by section id in
     * ascending order.
     */
    public SortSettings sortProvider;
    public final PageContext context;
    public final TransformationComponent transformation;
    public String userId;
    /**
     * Orders rows within each section when the consumer builds a SectionInfo.
     */
    public final Comparator rowComparator;
    public final Sectioner sectioner;

    public boolean groupBySection;
    public boolean enabled;
    /**
     * Set by the consumer when a PageRequested event passes through; once set, it blocks
     * requestNextPage.
     */
    public boolean endReached;
    public boolean filterActive;
    public int pageSize;
    /**
     * Starts at 1, so the first requestNextPage asks for page 2.
     */
    public int pageIndex;
    public boolean hasMorePages;
    public final PageStateBus stateBus;
    public SectionInfo sectionInfo;
    /**
     * Emptied on every RowsLoaded, on CacheCleared and in destroy.
     */
    public final HashMap sectionsCache;
    public final BehaviorProcessor<PageResult> pageResults;
    public final BehaviorProcessor<SectionInfo> sectionInfos;
    /**
     * replay(1).refCount() shares one upstream subscription among all subscribers, hands late
     * subscribers the latest result, and disconnects when the last subscriber leaves.
     */
    public final Flowable pageResultFlow;
    public final Flowable sectionInfoFlow;
    public boolean sectionsEmitted;

    /**
     * Derives rowComparator from sortProvider, which therefore must be non-null, and casts the
     * builder to TransformationComponent, which throws ClassCastException if the builder is not
     * one.
     */
    public PageController(PageContext context, TaskListViewModelBuilder transformation, SortSettings sortProvider, Sectioner sectioner, int pageSize)  {
        super(null, "PageController-" + context.toString());
        this.sectionsCache = new HashMap();
        this.sectionInfo = new SectionInfo();
        this.pageSize = 100;
        this.enabled = true;
        this.endReached = false;
        this.pageIndex = 1;
        this.hasMorePages = true;
        this.sectionsEmitted = false;
        this.groupBySection = true;

        this.context = context;
        this.transformation = (TransformationComponent)transformation;
        this.stateBus = new PageStateBus(1, (byte) 0);
        this.sortProvider = sortProvider;
        this.rowComparator = sortProvider.createComparator();
        this.sectioner = sectioner;
        this.groupBySection = true;

        this.pageSize = pageSize;
        this.pageResults = BehaviorProcessor.create();
        this.sectionInfos = BehaviorProcessor.create();
        this.pageResultFlow = this.pageResults.replay(1).refCount();
        this.sectionInfoFlow = this.sectionInfos.replay(1).refCount();
    }

    /**
     * Takes the comparator and grouping flag directly and leaves sortProvider null.
     */
    public PageController(PageContext context, TransformationComponent transformation, Comparator rowComparator, Sectioner sectioner, boolean groupBySection, int pageSize)  {
        super(null, "PageController-" + context.toString());
        this.sectionsCache = new HashMap();
        this.sectionInfo = new SectionInfo();
        this.pageSize = 100;
        this.enabled = true;
        this.endReached = false;
        this.pageIndex = 1;
        this.hasMorePages = true;
        this.sectionsEmitted = false;
        this.groupBySection = true;

        this.context = context;
        this.transformation = transformation;
        this.stateBus = new PageStateBus(1, (byte) 0);
        this.rowComparator = rowComparator;
        this.sectioner = sectioner;
        this.groupBySection = groupBySection;

        this.pageSize = pageSize;
        this.pageResults = BehaviorProcessor.create();
        this.sectionInfos = BehaviorProcessor.create();
        this.pageResultFlow = this.pageResults.replay(1).refCount();
        this.sectionInfoFlow = this.sectionInfos.replay(1).refCount();
    }

    @Override
    public final void beginWork() {
        // onBackpressureBuffer queues events when downstream is slower, so state changes are
        // buffered rather than dropped or failing.
        Flowable stateChanges = ((Flowable) this.stateBus.stateChanges)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
        Flowable observedChanges = stateChanges
                .doOnNext(new PageEventConsumer(this, 0));
        Predicate changeFilter = new MultiplexDelegate(0);
        this.subscription = observedChanges
                .filter(changeFilter)
                .switchMap(new MappingFunction(this,  0)).subscribe(new PageEventConsumer(this, 1), new LoggingConsumer(0));
        this.postWork(new DispatchRunnable(this, 2));
    }

    @Override
    public final void destroy() {
        // The null check lets destroy run even if beginWork never set a subscription.
        Disposable subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }

        this.sectionsCache.clear();
        Completable completable = Completable.create(new SourcePageSubscriber(this));
        // subscribeOn(Schedulers.io()) runs the Completable's work on an io thread, so destroy
        // returns without waiting for it.
        completable.subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Emits a request for pageIndex + 1 only while hasMorePages is true and endReached is false;
     * because the consumer sets endReached on each PageRequested, later calls do nothing until
     * that flag is cleared.
     */
    public final void requestNextPage() {
        if (this.hasMorePages && !this.endReached) {
            ((BehaviorProcessor) this.stateBus.pageRequests).onNext(new PageRequested(this.pageIndex + 1));
        }

    }

    /**
     * Despite its name, the parameter is the filter text. Null or empty text gives (false, ""),
     * while "ab" gives (true, "ab"); the consumer stores the text in userId.
     */
    public final void setFilterText(String userId) {
        PageStateBus stateBus = this.stateBus;
        boolean filterActive = userId != null && userId.length() >= 1;
        String filterText = userId != null ? userId : "";
        ((BehaviorProcessor) stateBus.filterChanges).onNext(new FilterChanged(filterActive, filterText));
    }

    @Override
    public final void changed(QueryChange change) {
        // Query change callbacks are not handled on the caller's thread but wrapped in a
        // TaskDispatcher and handed to postWork.
        postWork(new TaskDispatcher(3, this, change));
    }
}
