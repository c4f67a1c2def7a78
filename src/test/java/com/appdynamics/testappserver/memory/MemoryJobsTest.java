/*
 * Checks two memory jobs that system properties switch on. One is the collection leak, started by
 * an empty load and watched through its task map. The other is the memory store, which gains an
 * entry when a transaction runs.
 */
package com.appdynamics.testappserver.memory;

import com.appdynamics.testappserver.ServletRequest;
import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.runtime.ServletTransaction;
import com.appdynamics.testappserver.runtime.http.HTTPServer;
import org.junit.Test;

import static com.appdynamics.testappserver.TestSupport.startLoad;
import static org.junit.Assert.assertTrue;

public class MemoryJobsTest {
    @Test
    public void collectionLeakStartsWithTheLoad() throws Exception {
        // The property is set before the load starts, since the load is what starts the leak.
        System.setProperty("enable.collection.leak", "true");
        startLoad("<load-patterns/>");
        // The leak waits 10 seconds, then adds a task about every 100 ms.
        long deadline = System.currentTimeMillis() + 30000;
        // Five tasks at about 100 ms each after a 10 second wait take about 10.5 seconds, well
        // inside the 30 second deadline.
        while (CollectionLeak.taskStatusMap.size() < 5 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        System.clearProperty("enable.collection.leak");
        assertTrue(CollectionLeak.taskStatusMap.size() >= 5);
    }

    @Test
    public void everyTransactionAddsAMemoryStoreEntry() {
        System.setProperty("enable.memory.store", "true");
        try {
            int entries = MemoryStore.getStore().getData().size();
            // run is called directly, so the transaction completes on this thread before the size
            // is read.
            new ServletTransaction(new ServletRequest("/memory", HTTPServer.EMPTY_MAP, HTTPServer.EMPTY_MAP,
                    HTTPServer.EMPTY_MAP, HTTPServer.EMPTY_MAP), true, null, null, ExecutionType.NORMAL, 0).run();
            assertTrue(MemoryStore.getStore().getData().size() > entries);
        } finally {
            System.clearProperty("enable.memory.store");
        }
    }
}
