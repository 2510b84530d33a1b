package com.syrafen;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syrafen.network.SiembraSyncService;
import com.syrafen.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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

    protected Application app() {
        return RuntimeEnvironment.getApplication();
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
                shadowOf(Looper.getMainLooper()).idle();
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
