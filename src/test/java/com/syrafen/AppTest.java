package com.syrafen;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.syrafen.model.User;
import com.syrafen.network.ServiceIntentFactory;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

import com.syrafen.network.SiembraSyncService;
import com.syrafen.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stub server, which starts once and is reset to its
 * seed before each test. Robolectric only records started services and activities: the helpers here
 * do the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start();
        server.reset();
    }

    /**
     * Lets the work that this test started end within it, so that none of it reaches the main looper
     * while Robolectric sets up the next test. Picasso keeps one instance per process: it is shut down and
     * dropped, so the next test makes its own. Then the main looper runs until, twice in a row, no worker
     * thread is in a task, no service waits to start and nothing is due; a Picasso made meanwhile goes too.
     */
    @After
    public void finishStartedWork() {
        do {
            Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
            if (picasso != null) {
                ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
                picasso.shutdown();
            }
            final int[] quietChecks = {0};
            waitFor(() -> {
                boolean quiet = !workerInTask() && shadowOf(app()).peekNextStartedService() == null
                        && shadowOf(Looper.getMainLooper()).isIdle();
                quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
                return quietChecks[0] == 2;
            });
        } while (ReflectionHelpers.getStaticField(Picasso.class, "singleton") != null);
    }

    /** Whether a pool thread other than this one is running a task (a task that only waits for time doesn't count). */
    private static boolean workerInTask() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            boolean pooled = false;
            boolean waitingForTask = false;
            for (StackTraceElement frame : stack) {
                pooled |= frame.getMethodName().equals("runWorker");
                waitingForTask |= frame.getMethodName().equals("getTask");
            }
            if (pooled && !waitingForTask && thread.getKey() != Thread.currentThread()) {
                Thread.State state = thread.getKey().getState();
                if (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED || stack[0].getMethodName().equals("sleep")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the member in as the login screen does (the legacy login, which stores the member and church). */
    protected User signIn(String email, String password) {
        final List<Bundle> finished = new ArrayList<>();
        DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver(new AsyncReceiver() {
            @Override
            public void onReceiveResult(SyncStatus status, Bundle resultData) {
                if (status != SyncStatus.STATUS_RUNNING) {
                    finished.add(resultData);
                }
            }
        });
        ServiceIntentFactory.loginUser(app(), receiver, User.newUser(email, password));
        waitFor(() -> !finished.isEmpty());
        return finished.get(0).getParcelable("key_user_param");
    }

    /** Runs the sync service for each request the app started, until none is left. */
    protected void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            assertNotNull(intent.getComponent());
            Robolectric.buildService(SiembraSyncService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Lets the main looper run (and background work post to it) until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                runServices();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }
}
