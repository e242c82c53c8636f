package com.taltator.ibpct;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the stand-in backend (stubs/server) once per test JVM as its own process, with the state
 * file that -Dstub.state names (the tests' own by default); it stops when this JVM ends.
 */
public final class StubServer {
    /** Held, so that its standard input (the server's stop signal) stays open. */
    private static Process process;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        // a system property, so that every Robolectric sandbox sees that it runs
        if (System.getProperty("stub.server.running") != null) {
            return;
        }
        File log = new File("target/stub-server/server.log");
        String state = System.getProperty("stub.state", "src/test/resources/stub-state.json");
        process = new ProcessBuilder("bash", "target/stub-server/run", state)
                .redirectErrorStream(true).redirectOutput(log).start();
        long end = System.currentTimeMillis() + 20000;
        while (!Files.readString(log.toPath()).contains("listening")) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the stand-in server did not start: " + Files.readString(log.toPath()));
            }
            Thread.sleep(50);
        }
        System.setProperty("stub.server.running", "true");
    }
}
