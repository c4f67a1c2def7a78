package com.appdynamics.testappserver.memory;

import com.appdynamics.testappserver.ServletRequest;
import com.appdynamics.testappserver.client.TransactionGenerator;
import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.runtime.ServletTransaction;
import com.appdynamics.testappserver.runtime.http.HTTPServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

public class MemoryJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void collectionLeakStartsWithTheLoad() throws Exception {
        File file = folder.newFile("load.xml");
        Files.writeString(file.toPath(), "<load-patterns/>");
        System.setProperty("enable.collection.leak", "true");
        Thread load = new Thread(() -> {
            try {
                new TransactionGenerator().generateLoad(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        load.setDaemon(true);
        load.start();
        // The leak waits 10 seconds, then adds a task about every 100 ms.
        long deadline = System.currentTimeMillis() + 30000;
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
            new ServletTransaction(new ServletRequest("/memory", HTTPServer.EMPTY_MAP, HTTPServer.EMPTY_MAP,
                    HTTPServer.EMPTY_MAP, HTTPServer.EMPTY_MAP), true, null, null, ExecutionType.NORMAL, 0).run();
            assertTrue(MemoryStore.getStore().getData().size() > entries);
        } finally {
            System.clearProperty("enable.memory.store");
        }
    }
}
