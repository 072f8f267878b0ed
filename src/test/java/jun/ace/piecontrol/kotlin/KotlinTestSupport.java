package jun.ace.piecontrol.kotlin;

import static jun.ace.piecontrol.TestSupport.await;

import androidx.work.impl.WorkManagerImpl;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import jun.ace.piecontrol.TestSupport;
import jun.ace.piecontrol.data.AppsDatabase;
import jun.ace.piecontrol.data.PieDatabase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/** The program's process-wide singletons outlive one test's application: each test starts them afresh. */
final class KotlinTestSupport {
    private KotlinTestSupport() {
    }

    static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {PieDatabase.class, AppsDatabase.class}) {
            TestSupport.clear(c, "INSTANCE");
        }
        TestSupport.clear(WorkManagerImpl.class, "sDelegatedInstance");
        TestSupport.clear(WorkManagerImpl.class, "sDefaultInstance");
    }

    /** The settings repository of the running app, as Hilt hands it to the program. */
    static v8.CommonRepository repo(android.app.Application app) {
        jun.ace.piecontrol.util.RebootReceiver receiver = new jun.ace.piecontrol.util.RebootReceiver();
        ((jun.ace.piecontrol.util.RebootReceiver_GeneratedInjector)
                ((dagger.hilt.internal.GeneratedComponentManager<?>) app).generatedComponent()).injectRebootReceiver(receiver);
        return receiver.getCommonRepo();
    }

    /** Calls a suspend function off the main thread and waits for it. */
    static <T> T suspend(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super T>, Object> call) throws Exception {
        return background(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont)));
    }

    /** Opens the program's database and waits for its first-open migration (DatabaseWorker) to end. */
    static PieDatabase migrated(android.app.Application app) throws Exception {
        PieDatabase db = PieDatabase.getInstance(app);
        background(() -> db.getOpenHelper().getWritableDatabase());
        androidx.work.WorkManager wm = androidx.work.WorkManager.getInstance(app);
        await(() -> {
            try {
                java.util.List<androidx.work.WorkInfo> infos = wm.getWorkInfosForUniqueWork("DatabaseWorker").get();
                return !infos.isEmpty() && infos.get(0).getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return db;
    }

    /** Runs database work off the main thread, as Room requires. */
    static <T> T background(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static <T> T first(Flow<T> flow) throws Exception {
        return background(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(flow, cont)));
    }
}
