/*
 * Drives TransactionGenerator end to end. One test runs a small load file in a background thread
 * and checks both its pattern runs and the end-point server it starts. The other feeds interactive
 * mode scripted stdin and captures what it prints.
 */
package com.appdynamics.testappserver.client;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.appdynamics.testappserver.TestSupport.ORIGINATING;
import static com.appdynamics.testappserver.TestSupport.awaitCount;
import static com.appdynamics.testappserver.TestSupport.count;
import static com.appdynamics.testappserver.TestSupport.freePort;
import static com.appdynamics.testappserver.TestSupport.startLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransactionGeneratorTest {
    @Test
    public void loadFileRunsItsPatternsTimesExecutedThenServesItsEndPoints() throws Exception {
        String load = "<load-patterns times-executed=\"2\">"
                + "<servlet-pattern name=\"p\" type=\"supported\" normal-requests=\"1\"><urls><url value=\"/p\"/></urls>"
                + "<sql-queries type=\"supported\"/></servlet-pattern>"
                + "<servlet-end-point type=\"supported\"/></load-patterns>";
        int port = freePort();
        // The end-point server takes its port from this property, so it must be set before the
        // load starts.
        System.setProperty("http.port", String.valueOf(port));
        // The end points wait for a byte on stdin; an empty one lets the load go on to its sleep.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        long originating = count(ORIGINATING);
        startLoad(load);

        long deadline = System.currentTimeMillis() + 20000;
        int status = 0;
        // A connection failure means the server is not up yet, so the loop retries every 100 ms
        // for up to 20 seconds.
        while (status != 200 && System.currentTimeMillis() < deadline) {
            try {
                status = ((HttpURLConnection) new URL("http://localhost:" + port + "/http/x").openConnection()).getResponseCode();
            } catch (IOException notYetServing) {
                Thread.sleep(100);
            }
        }
        assertEquals(200, status);
        // Three originating transactions: two from times-executed=2 running the one-request
        // pattern, and one from the /http/x request, which the filterless end point matches.
        assertEquals(originating + 3, awaitCount(ORIGINATING, originating + 3));
    }

    @Test
    public void interactiveModePromptsAgainAfterABlankLineAndAMissingFile() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // A blank line, a missing file name, then end of input: three prompts are expected, and
        // the last one is answered by EOF.
        System.setIn(new ByteArrayInputStream("\nno-such-load.xml\n".getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(errors, true));
        try {
            new TransactionGenerator().interactive();
        } finally {
            // The streams are restored in finally, so a failure here doesn't leave later tests
            // reading from and printing to the buffers.
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals("Enter Name of file:>Enter Name of file:>Enter Name of file:>", printed.toString());
        assertTrue(errors.toString().contains("no-such-load.xml"));
    }
}
