/*
 * Serves each test case's body from a throwaway local HTTP server and checks how HttpManager turns
 * that body into a parsed result or an error.
 */
package com.syrafen.network.executor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How HttpManager reads a successful answer, from a server that sends what each case sets. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;
    /**
     * Set by each call before its request. The handler reads it when the request arrives, so every
     * request gets the most recently set answer.
     */
    private byte[] body;

    @Before
    public void start() throws IOException {
        // Port 0 makes the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Sends the exact byte length as Content-Length, so the whole body goes out in one
            // fixed-length reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Asks HttpManager to parse the answer into a ServerResponseError. The result is null when it
     * can't.
     */
    private ServerResponseError get(HttpManager http, String answer) {
        body = answer.getBytes(StandardCharsets.UTF_8);
        return http.execute("http://localhost:" + server.getAddress().getPort() + "/api/login",
                HttpManager.RequestTypes.GET, null, ServerResponseError.class, null);
    }

    @Test
    public void bodyThatIsNoJsonIsAnErrorAndALongOneKeepsItsLetters() {
        HttpManager http = new HttpManager();
        // An HTML body cannot be parsed as JSON. The call gives null and leaves an internal error
        // on the manager.
        assertNull(get(http, "<html>Bad gateway</html>"));
        assertTrue(http.getError().hasInternalError());

        StringBuilder name = new StringBuilder();
        // 9000 copies of 'ñ', each two bytes in UTF-8, make an 18,000-byte value. The test checks
        // that every character of it comes back intact.
        while (name.length() < 9000) {
            name.append('ñ');
        }
        // Uses a new manager, so the previous call's error state plays no part in this one.
        assertEquals(name.toString(), get(new HttpManager(), "{\"data\":\"" + name + "\"}").getResult());
    }
}
