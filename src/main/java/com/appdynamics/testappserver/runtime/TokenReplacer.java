/*
 * Replaces placeholders in a line with generated values: a random UUID, the current time in
 * milliseconds, a global sequence number, and named wrapping counters registered through addToMap.
 * All state is static and held in atomic or concurrent types, so every caller shares one sequence
 * and one set of counters.
 */
package com.appdynamics.testappserver.runtime;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TokenReplacer {
    public static final String GUID_MARKER = "{GUID}";
    public static final String SEQUENCE_MARKER = "{SEQUENCE}";
    public static final String TIMESTAMP_MARKER = "{TIMESTAMP}";
    public static final String COUNTER = "{COUNTER}";

    private static Map<String,Counter> counterMap = new ConcurrentHashMap<>();
    /**
     * Starts at 1 and is incremented before use, so the first {SEQUENCE} replacement is 2.
     */
    public static final AtomicInteger sequence = new AtomicInteger(1);

    public static void addToMap(String name, int begin, int end) {
        // Registering an existing name replaces its counter, restarting it at begin.
        counterMap.put(name, new Counter(begin, end));
    }


    public static String replaceAllMarkers(String line) {
        // Each helper builds its value before calling replace, so a UUID is made and the sequence
        // advances on every call even without the marker; all copies of a marker in one line get
        // the same value.
        String line1 = replaceGUIDMarkerIfExists(line);
        String line2 = replaceTimestampMarkerIfExists(line1);
        String line3 = replaceSequenceMarkerIfExists(line2);
        // Every counter name found in the line is replaced.
        for (String counter : counterMap.keySet()) {
            // Counters advance only when their name appears, and the name is matched as plain text
            // with no braces added, so it must be registered exactly as it is written in the line.
            if (line3.contains(counter)) {
                line3 = line3.replace(counter,String.valueOf(counterMap.get(counter).incrementAndGet()));
            }
        }
        return line3;
    }
    public static String replaceGUIDMarkerIfExists(String line) {
        return line.replace(GUID_MARKER, UUID.randomUUID().toString());
    }

    public static String replaceSequenceMarkerIfExists(String line) {
        return line.replace(SEQUENCE_MARKER, String.valueOf(sequence.incrementAndGet()));
    }

    public static String replaceTimestampMarkerIfExists(String line) {
        return line.replace(TIMESTAMP_MARKER, String.valueOf(System.currentTimeMillis()));
    }

    public static final class Counter {
        private int begin;
        private int end;
        private AtomicInteger ctr = new AtomicInteger();

        public Counter(int begin, int end) {
            this.begin = begin;
            this.end = end;
            ctr.set(begin);
        }

        public int getBegin() {
            return begin;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        /**
         * Returns the current value and moves on, wrapping after end. With begin 1 and end 3,
         * successive calls give 1, 2, 3, 1, 2, 3.
         */
        public int incrementAndGet() {
            // If begin is not below end, the first value is begin and every update goes back to
            // begin, so the counter stays at begin; setBegin and setEnd affect only later wrap
            // decisions, not the current value.
            return ctr.getAndUpdate(val -> val >= end ? begin : val + 1);
        }

    }
}
