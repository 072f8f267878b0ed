package jun.ace.piecontrol.kotlin;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/** What the tests of the newer program share: its settings repository, suspend calls and database reads. */
final class KotlinTestSupport {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private KotlinTestSupport() {
    }

    /** The settings repository of the running app, as Hilt hands it to the program. */
    static jun.ace.piecontrol.data.CommonRepository repo(android.app.Application app) {
        // The receiver serves only as an injection target: the app component fills its repository
        // field, and that same instance is read back.
        jun.ace.piecontrol.util.RebootReceiver receiver = new jun.ace.piecontrol.util.RebootReceiver();
        ((jun.ace.piecontrol.util.RebootReceiver_GeneratedInjector)
                ((dagger.hilt.internal.GeneratedComponentManager<?>) app).generatedComponent()).injectRebootReceiver(receiver);
        return receiver.getCommonRepo();
    }

    /** Calls a suspend function off the main thread and waits for it. */
    static <T> T suspend(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super T>, Object> call) throws Exception {
        // The call runs to completion on the worker thread, so the caller sees its result or its
        // failure.
        return background(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont)));
    }

    /** Runs database work off the main thread, as Room requires. */
    static <T> T background(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows any failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Waits for the flow's first value off the main thread. A flow that never emits blocks the
     * test.
     */
    static <T> T first(Flow<T> flow) throws Exception {
        return background(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(flow, cont)));
    }
}
