/*
 * Shared test helpers. startBackend starts the file-serving backend on port 8080 once, serve
 * starts further servers on free ports for one-off files, and waitFor repeatedly idles the main
 * looper until a condition holds or 20 seconds pass.
 */
package com.mivorix.liveline2019;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStandIn;

import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared by the tests: the backend stand-in with the sample data, and waiting on the main looper. */
public final class TestSupport {

    public static final String BACKEND = "http://localhost:8080/";
    private static boolean backendStarted;

    private TestSupport() {
    }

    /** The backend stand-in on port 8080 with stubs/backend/data, as the sample config expects. */
    public static synchronized void startBackend() throws Exception {
        // Every test's @Before calls this, so later calls return at once.
        if (backendStarted) return;
        try {
            BackendStandIn.start(8080, Paths.get("stubs/backend/data"));
        } catch (BindException alreadyServed) {
            // another sandbox of this run started it
        }
        // Set even when the port was already taken, so the server already running there is used.
        backendStarted = true;
    }

    /** A second stand-in on a free port serving the given files; answers its base address. */
    public static String serve(Map<String, String> files) throws Exception {
        Path dir = Files.createTempDirectory("backend");
        for (Map.Entry<String, String> file : files.entrySet()) {
            Path path = dir.resolve(file.getKey());
            // Creates the folders for keys with a path, such as season/s1.
            Files.createDirectories(path.getParent());
            Files.write(path, file.getValue().getBytes("UTF-8"));
        }
        // Port 0 lets the system choose a free port, which is read back from the started server.
        return "http://localhost:" + BackendStandIn.start(0, dir).getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // idle runs only tasks that are due now. Work posted from background threads is picked
            // up on a later pass, and the 20 ms sleep gives those threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
