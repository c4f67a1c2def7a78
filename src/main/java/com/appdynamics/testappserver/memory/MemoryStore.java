/*
 * Keeps string key-value pairs in a concurrent map, reached mainly through one static shared
 * instance, and seeds each store with a single entry whose key and value are both pick_this_map.
 */
package com.appdynamics.testappserver.memory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStore {

    private static String ALWAYS_PICK_THIS_MAP = "pick_this_map";
    private Map<String, String> dataStore = new ConcurrentHashMap<>();
    private static MemoryStore storeInstance = new MemoryStore();
    public MemoryStore() {
        dataStore.put(ALWAYS_PICK_THIS_MAP, ALWAYS_PICK_THIS_MAP);
    }
    public static MemoryStore getStore() {
        return storeInstance;
    }
    public void addEntry(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null argument throws
        // NullPointerException.
        dataStore.put(key, value);
    }

    public Map<String, String> getData() {
        // Returns the live map, so callers see and can change the stored entries directly.
        return dataStore;
    }
}
