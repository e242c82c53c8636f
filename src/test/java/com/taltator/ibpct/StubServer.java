/*
 * Starts the test backend as a separate bash process, at most once per JVM, and waits until its
 * log reports that it is listening. start is synchronized and records success in a system
 * property, so later calls from any test class or Robolectric sandbox return at once. add posts
 * one JSON item into a list of the running server's state, so that a test can add data that a
 * fixed state file cannot hold. The chosen state file path is written back to stub.state so that
 * other code in the same JVM reads the same file.
 */
package com.taltator.ibpct;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        // the device stand-in reads its devices' passwords from the same file
        System.setProperty("stub.state", state);
        // The state path is the script's only argument. Error output is merged into the log, so
        // the exception below shows why a start failed.
        process = new ProcessBuilder("bash", "target/stub-server/run", state)
                .redirectErrorStream(true).redirectOutput(log).start();
        // Polls every 50 ms for at most 20 seconds, and gives up early once the process has
        // exited.
        long end = System.currentTimeMillis() + 20000;
        // The whole log is reread on each round; the word listening marks the server as ready.
        while (!Files.readString(log.toPath()).contains("listening")) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the stand-in server did not start: " + Files.readString(log.toPath()));
            }
            Thread.sleep(50);
        }
        // Set only after the server reported ready, so a start that threw leaves the property
        // unset and the next call tries again.
        System.setProperty("stub.server.running", "true");
    }

    /** Adds the item (JSON) to the server's state list of that name. */
    public static void add(String list, String item) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.api-host.example/stub/add").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The item is inserted as raw text, so it must already be valid JSON. The list name is
            // placed between quotes exactly as given.
            out.write(("{\"param\": {\"list\": \"" + list + "\", \"item\": " + item + "}}").getBytes(StandardCharsets.UTF_8));
        }
        // Success is judged by the reply text containing "code":0 with no space. A reply with an
        // error status instead makes getInputStream throw an IOException.
        if (!new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0")) {
            throw new IllegalStateException("the stand-in server did not add to " + list);
        }
    }
}
